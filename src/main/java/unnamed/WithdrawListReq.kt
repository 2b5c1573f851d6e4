package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of getWithdrawList: one page of the withdrawal records, pages counted from 1.
 */
data class WithdrawListReq(
    @SerializedName("page")
    val page: Int,
    @SerializedName("pageSize")
    val pageSize: Int
)

/** The withdrawal record page's name for this request. */
typealias WithdrawalRecordRequest = WithdrawListReq
