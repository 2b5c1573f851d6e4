package unnamed

/**
 * Payload of getInviteTypes; no code in this tree reads its fields.
 */
class InviteTypeRsp
