package unnamed

/**
 * Request of submitInviteWithdraw; no caller in this tree sets fields, so it goes out as an empty JSON object.
 */
class WithdrawalApplyReq

/** The withdrawal page's name for this request. */
typealias WithdrawalRequest = WithdrawalApplyReq
