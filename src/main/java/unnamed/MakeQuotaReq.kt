/*
 * Gson request body with the same fields as CheckLoanOfferReq; pageAuthId is the only var, and
 * category defaults to the string "1".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MakeQuotaReq(
    @SerializedName("pageAuthId")
    var pageAuthId: String?,

    @SerializedName("category")
    val category: String = "1",

    @SerializedName("antiFraudId")
    val antiFraudId: String?,

    @SerializedName("eventName")
    val eventName: String,

    @SerializedName("reqType")
    val reqType: String
)
