package unnamed

/**
 * Posted from the repayment success page to go to the loan (home) tab.
 */
class GetMoreLoanEvent
