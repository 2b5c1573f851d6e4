package unnamed

/**
 * Posted when the revolving-loan transfer has been read as finished; the status screen closes on it.
 */
class FinishLoopStatusEvent
