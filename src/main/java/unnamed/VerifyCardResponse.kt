package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Payload of the card verification steps (submitBankCard(V3)): either finished, or the next step
 * the user must go through (send_otp, send_pin, send_phone, open_url with [url], send_query to
 * ask again) for the card [reference].
 */
class VerifyCardResponse(
    @SerializedName("isFinished")
    val isFinished: Boolean = false,
    @SerializedName("nextStep")
    val nextStep: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("reference")
    val reference: String? = null
)
