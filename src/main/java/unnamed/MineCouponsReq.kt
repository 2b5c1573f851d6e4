package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Page request of the coupon lists.
 */
data class MineCouponsReq(
    @SerializedName("page")
    val page: Int,
    @SerializedName("limit")
    val limit: Int
)
