package unnamed

import androidx.appcompat.app.AppCompatDialogFragment

/**
 * The root of the app's dialog fragments.
 */
open class BaseDialog : AppCompatDialogFragment()
