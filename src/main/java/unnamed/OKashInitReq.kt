/*
 * Request body carrying a single nullable mobile, serialized under the key mobile.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OKashInitReq(
    @SerializedName("mobile")
    var mobile: String?
)
