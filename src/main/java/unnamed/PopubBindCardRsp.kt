/*
 * Gson model of a bind-card popup reply, holding a success flag, an amount string and optional
 * content lines.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PopubBindCardRsp(
    @SerializedName("success")
    var success: Boolean,
    @SerializedName("amount")
    var amount: String,
    @SerializedName("contents")
    var contents: ArrayList<String>?
)
