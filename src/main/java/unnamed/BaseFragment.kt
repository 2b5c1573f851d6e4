package unnamed

import androidx.fragment.app.Fragment

/**
 * The root of the app's fragments.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Lets the fragment handle Back first; true means it was handled.
     */
    open fun onBackPressed(): Boolean = false
}
