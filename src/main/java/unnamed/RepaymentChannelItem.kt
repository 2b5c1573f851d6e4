/*
 * Gson model for a repayment channel; every field has a default, so Kotlin generates a no-argument
 * constructor, and isChecked is the only var.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RepaymentChannelItem(
    @SerializedName("name") val name: String = "",
    @SerializedName("ussdChannel") val ussdChannel: String = "",
    @SerializedName("linkUrl") val linkUrl: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("isChecked") var isChecked: Boolean = false
)
