/*
 * Gson request body for a loan-offer check; only category has a default, the string "1", and both
 * ids may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CheckLoanOfferReq(

    @SerializedName("category")
    val category: String = "1",

    @SerializedName("antiFraudId")
    val antiFraudId: String?,

    @SerializedName("pageAuthId")
    val pageAuthId: String?,

    @SerializedName("eventName")
    val eventName: String,

    @SerializedName("reqType")
    val reqType: String
)
