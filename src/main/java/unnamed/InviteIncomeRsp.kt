package unnamed

/**
 * Payload of getInviteIncomeAndUserCount; no code in this tree reads its fields.
 */
class InviteIncomeRsp
