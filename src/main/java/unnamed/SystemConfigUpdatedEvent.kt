package unnamed

/**
 * Posted on the EventBus after the system config was fetched and stored in ConfigCache, so screens
 * that show config values can read them again.
 */
class SystemConfigUpdatedEvent
