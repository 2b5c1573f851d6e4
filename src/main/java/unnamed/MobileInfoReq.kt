package unnamed

/**
 * Request of the info uploads (sent gzipped); no caller in this tree sets fields, so it goes out as an empty JSON object.
 */
class MobileInfoReq
