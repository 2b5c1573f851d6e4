package unnamed

/**
 * Request of authUnlogged and authUserSession; no caller in this tree sets fields, so it goes out as an empty JSON object.
 */
class UnloggedDetectLiveReq
