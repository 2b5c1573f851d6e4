package team.okash.module.loan.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the activity's defaultViewModelProviderFactory whenever invoked, reading it from the
 * activity rather than keeping a copy.
 */
internal class ViewModelFactoryGetter9(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
