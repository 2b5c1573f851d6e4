package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 额度状态页面状态
 */
data class PageStatusRsp(
    @SerializedName("copywriting") val copywriting: String? = "",
    @SerializedName("amount") val amount: String? = "",
    @SerializedName("status") val status: String? = "",
    @SerializedName("revolvingLoan") val revolvingLoan: Boolean? = false // 是否循环贷
)
