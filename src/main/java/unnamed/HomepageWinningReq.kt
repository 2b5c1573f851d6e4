package unnamed

/**
 * Request of getHomepageWinning; no caller in this tree sets fields, so it goes out as an empty JSON object.
 */
class HomepageWinningReq
