package unnamed

/**
 * Posted when the current revolving-loan item is cleared after its transfer finished.
 */
class ClearLoopLoanEvent
