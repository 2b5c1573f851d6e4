package unnamed

/**
 * Payload of the interim submits; no code in this tree reads its fields.
 */
class InterimRsp
