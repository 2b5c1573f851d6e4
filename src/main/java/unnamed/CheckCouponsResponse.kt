package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Payload of checkCouponUsage: [code] 1 when the coupon can be used now, with the service
 * ([serviceType], an OKashServiceType id) that it is used in; otherwise [message] says why not.
 */
class CheckCouponsResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("serviceType") val serviceType: Int = 0
) {
    /** The type of the checked coupon, set by the my-coupons page (not sent by the server). */
    @Transient
    var couponsType: String? = null
}
