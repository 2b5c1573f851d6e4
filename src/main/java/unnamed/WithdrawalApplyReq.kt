package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of submitInviteWithdraw: the bonus amount to withdraw, as the withdrawal page shows it
 * (e.g. "1200.0").
 */
class WithdrawalApplyReq(@SerializedName("amount") val amount: String = "")

/** The withdrawal page's name for this request. */
typealias WithdrawalRequest = WithdrawalApplyReq
