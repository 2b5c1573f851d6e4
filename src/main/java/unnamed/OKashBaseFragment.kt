package unnamed

/**
 * The base of the app's page fragments: analytics page events, loading state and error messages from BaseAnalyticsFragment.
 */
abstract class OKashBaseFragment : BaseAnalyticsFragment()
