package unnamed

/**
 * Posted on the EventBus once a bank account is linked through Mono, so pages showing the Mono
 * entrance fetch it again.
 */
class MonoLinkedEvent
