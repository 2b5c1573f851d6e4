package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of verifyBvnInfo: the names as entered and the BVN.
 */
data class VerifyBvnInfoRequest(
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("middleName")
    val middleName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("bvn")
    val bvn: String?
)
