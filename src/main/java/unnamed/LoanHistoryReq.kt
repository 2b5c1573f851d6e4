package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Page request of getLoanHistory.
 */
data class LoanHistoryReq(
    @SerializedName("page")
    var page: Int,
    @SerializedName("limit")
    var limit: Int
)
