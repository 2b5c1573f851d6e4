package unnamed

/**
 * Payload of getInviteBonusList; no code in this tree reads its fields.
 */
class InviteBonusListRsp
