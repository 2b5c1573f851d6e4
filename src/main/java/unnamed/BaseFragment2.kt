package unnamed

import androidx.fragment.app.Fragment

/**
 * This fragment declares no members, so subclasses get plain Fragment behaviour.
 */
abstract class BaseFragment2 : Fragment()
