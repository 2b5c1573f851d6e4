package unnamed

/**
 * Posted when binding or charging a repayment card failed; the card container shows its error dialog.
 */
class CardErrorEvent
