package unnamed

/**
 * Posted from the revolving-loan success page to open the loan detail.
 */
class LoanDetailEvent
