package unnamed

/**
 * Posted from the repayment success page to open the repayment tab.
 */
class GoToRepaymentEvent
