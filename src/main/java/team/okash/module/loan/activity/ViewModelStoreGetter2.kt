package team.okash.module.loan.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Function that yields the wrapped activity's viewModelStore every time it is invoked.
 */
internal class ViewModelStoreGetter2(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
