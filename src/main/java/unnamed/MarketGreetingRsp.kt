/*
 * Response holding a notice text that defaults to an empty string when omitted.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MarketGreetingRsp(
    @SerializedName("noticeText")
    val noticeText: String = ""
)
