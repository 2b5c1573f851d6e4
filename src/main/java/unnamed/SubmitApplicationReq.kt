package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of submitBvnBack: the BVN and the OTP sent for it.
 */
data class SubmitApplicationReq(
    @SerializedName("bvn")
    val bvn: String?,
    @SerializedName("otp")
    val otp: String?
)
