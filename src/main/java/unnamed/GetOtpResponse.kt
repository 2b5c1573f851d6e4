/*
 * Gson-mapped pair of a non-null text string and an ItemOtp2 list.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GetOtpResponse(
    @SerializedName("text") var text: String,
    @SerializedName("available") var available: List<ItemOtp2>
)
