package unnamed

/**
 * Posted when the repayment list should load again.
 */
class RepaymentListRefreshEvent
