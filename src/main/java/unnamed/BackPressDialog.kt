package unnamed

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * themeResId defaults to 0, and dialogOnBack comes last, so it can be passed as a trailing lambda.
 */
class BackPressDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
    val dialogOnBack: () -> Boolean
) : BottomSheetDialog(context, themeResId) {
    // The callback returns true when it has consumed the back press.
    override fun onBackPressed() {
        if (dialogOnBack.invoke()) return

        super.onBackPressed()
    }
}
