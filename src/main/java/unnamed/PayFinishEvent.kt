package unnamed

/**
 * Posted when a repayment stage is treated as fully paid and the repay screen closes.
 */
class PayFinishEvent
