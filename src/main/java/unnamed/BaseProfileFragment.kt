package unnamed

/**
 * The base of the profile (KYC) form fragments: analytics page events, loading state and error messages from BaseAnalyticsFragment.
 */
abstract class BaseProfileFragment : BaseAnalyticsFragment()
