package unnamed

/** Asks the home page to refresh its loan status after an action elsewhere changed it. */
class RefreshHomeEvent
