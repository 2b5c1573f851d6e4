package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of the loan-cost trial (getTrialCalculation).
 */
data class TrialReq(
    @SerializedName("termId")
    val termId: String?,
    @SerializedName("termName")
    val termName: String?,
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("productName")
    val productName: String?,
    @SerializedName("couponId")
    val couponId: String?
)
