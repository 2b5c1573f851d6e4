package unnamed

/**
 * Posted when the repayment flow is over; the card payment screen closes on it.
 */
class RepayFinishEvent
