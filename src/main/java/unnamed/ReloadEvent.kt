package unnamed

/** Asks the home page to load its data again (e.g. after the network came back). */
class ReloadEvent
