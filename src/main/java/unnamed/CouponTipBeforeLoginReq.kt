/*
 * Gson-mapped pair of mutable strings, deviceId and active, each required.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CouponTipBeforeLoginReq(
    @SerializedName("deviceId")
    var deviceId: String,
    @SerializedName("active")
    var active: String
)
