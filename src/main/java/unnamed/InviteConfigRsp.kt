package unnamed

/**
 * Payload of getInviteConfig; no code in this tree reads its fields.
 */
class InviteConfigRsp
