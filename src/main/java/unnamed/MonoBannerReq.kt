/*
 * Request body carrying one required integer, serialised under the key "type".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MonoBannerReq(
    @SerializedName("type")
    val type: Int
)
