package unnamed

/**
 * Request of getRefereeDetail; no caller in this tree sets fields, so it goes out as an empty JSON object.
 */
class RefereeDetailReq
