package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of getRetainCoupon: the scene (page) the user is backing out of, "apply", "repay", "kyc",
 * "info1" or "info2"; sent under the same key as the retain pop-up's request.
 */
data class RetainCouponReq(
    @SerializedName("positionCode") val scene: String
)
