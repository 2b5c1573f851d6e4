package unnamed

/**
 * Request of queryRetainPopUp; no caller in this tree sets fields, so it goes out as an empty JSON object.
 */
class PopupQueryReq
