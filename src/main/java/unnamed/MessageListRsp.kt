package unnamed

/**
 * Payload of getMessageList; no code in this tree reads its fields.
 */
class MessageListRsp
