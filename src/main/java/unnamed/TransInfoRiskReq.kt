/*
 * Request body serialized by Gson with each field under its own name. antiFraudId and pageAuthId
 * may be null, and amount defaults to an empty string when omitted.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TransInfoRiskReq(
    @SerializedName("busType")
    val busType: String,
    @SerializedName("antiFraudId")
    val antiFraudId: String?,
    @SerializedName("pageAuthId")
    val pageAuthId: String?,
    @SerializedName("eventName")
    val eventName: String,
    @SerializedName("reqType")
    val reqType: String,
    @SerializedName("amount")
    val amount: String? = ""
)
