/*
 * Gson-mapped OTP response: a text string plus a mutable list of ItemOtp entries.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GetOtpRsp (
    @SerializedName("text")
    var text: String,
    @SerializedName("available")
    var available: MutableList<ItemOtp>
)
