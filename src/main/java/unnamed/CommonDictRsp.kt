package unnamed

/**
 * Payload of getCommonDict; no code in this tree reads its fields.
 */
class CommonDictRsp
