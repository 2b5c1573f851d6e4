package unnamed

/**
 * Payload of getWithdrawList; no code in this tree reads its fields.
 */
class WithdrawalListRsp
