package unnamed

/**
 * Request of getBubbleShow; no caller in this tree sets fields, so it goes out as an empty JSON object.
 */
class TermBubbleShowReq
