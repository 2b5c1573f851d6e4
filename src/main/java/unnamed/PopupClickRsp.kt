/*
 * Gson response with a sendCoupon flag, false by default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PopupClickRsp(
    @SerializedName("sendCoupon")
    val sendCoupon: Boolean = false
)
