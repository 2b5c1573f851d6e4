/*
 * Request body for BVN verification, where only middleName may be null and the other fields
 * default to empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class VerifyBVNInfoReq(
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("middleName")
    val middleName: String? = "",
    @SerializedName("lastName")
    val lastName: String = "",
    @SerializedName("bvn")
    val bvn: String = ""
)
