/*
 * Gson request holding one non-null phone number, serialized under the key "mobile".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CheckCompareLimitReq (
    @SerializedName("mobile")
    val mobile: String,
)
