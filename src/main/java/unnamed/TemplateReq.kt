package unnamed

/**
 * Request of getTempletName; no caller in this tree sets fields, so it goes out as an empty JSON object.
 */
class TemplateReq
