package unnamed

/**
 * Posted from the revolving-loan success page to go back to the home page.
 */
class LoanSuccessEvent
