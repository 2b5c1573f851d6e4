package unnamed

/**
 * Posted when the repayment-card error dialog is closed; the card container closes on it.
 */
class CardCloseEvent
