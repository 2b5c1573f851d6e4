package unnamed

/**
 * A fragment that fills a whole screen of its host activity (as opposed to a tab of the home page).
 */
abstract class BasePageFragment : BaseFragment()
