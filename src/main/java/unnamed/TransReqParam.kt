/*
 * Request body whose five string fields default to empty strings; all except busType also accept
 * null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TransReqParam(
    @SerializedName("busType")
    val busType: String = "",
    @SerializedName("proId")
    val proId: String? = "",
    @SerializedName("mobile")
    val mobile: String? = "",
    @SerializedName("unId")
    val unId: String? = "",
    @SerializedName("verifyType")
    val verifyType: String? = ""
)
