/*
 * Response model for igreeType, igreeClientId and msg, each defaulting to zero or empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class IgreeDetailRsp(
    @SerializedName("igreeType")
    val igreeType: Int=0,
    @SerializedName("igreeClientId")
    val igreeClientId: String="",
    @SerializedName("msg")
    val msg: String=""
)
