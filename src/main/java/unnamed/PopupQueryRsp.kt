package unnamed

/**
 * Payload of queryRetainPopUp; no code in this tree reads its fields.
 */
class PopupQueryRsp
