package unnamed

/**
 * This fragment declares no members of its own; it takes the component wiring of BaseFragment.
 */
abstract class BaseFragment2 : BaseFragment()
