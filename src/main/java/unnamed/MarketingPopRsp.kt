/*
 * Describes the marketing pop-up returned by the server: a show flag, bubble header and body text,
 * and a type code. It is also reachable through the MarketingPopResponse alias.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MarketingPopRsp constructor(
    @SerializedName("popWindows")
    var popWindows: Boolean = false,
    @SerializedName("bubbleHeader")
    var bubbleHeader: String? = "",
    @SerializedName("bubbleBody")
    var bubbleBody: String? = "",
    @SerializedName("type")
    var type: Int? = 0
)

/** The name the API interfaces use for MarketingPopRsp. */
typealias MarketingPopResponse = MarketingPopRsp
