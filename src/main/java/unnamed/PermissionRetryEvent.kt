package unnamed

/**
 * Posted on the EventBus to ask the loan page to check GPS and request the location permissions
 * again.
 */
class PermissionRetryEvent
