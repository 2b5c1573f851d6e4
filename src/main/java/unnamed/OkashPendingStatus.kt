package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves missing fields at null, false or 0.0.
 */
data class OKashPendingStatus(
    @SerializedName("isShowLoadingFragment")
    val isShowLoadingFragment: Boolean,
    @SerializedName("applyId")
    val applyId: String?,
    @SerializedName("amount")
    val amount: Double
)
