package unnamed

/**
 * The base of the events posted on the EventBus; BaseActivity subscribes to it on the main thread.
 */
open class BusEvent
