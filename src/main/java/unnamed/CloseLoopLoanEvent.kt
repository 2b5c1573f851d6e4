package unnamed

/**
 * Posted when the revolving-loan status screen is closed (back/close or the failed page's button).
 */
class CloseLoopLoanEvent
