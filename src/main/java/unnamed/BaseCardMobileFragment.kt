package unnamed

/**
 * Base of the phone-number verification step; it behaves as the other card verification steps.
 */
abstract class BaseCardMobileFragment : BaseCardOtpFragment()
