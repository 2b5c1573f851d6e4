/*
 * Every field has a default, so Kotlin also emits a no-arg constructor and Gson keeps the defaults
 * for absent keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MonoBannerRsp(
    @SerializedName("linkUrl") val linkUrl: String = "",
    @SerializedName("imageUrl") val imageUrl: String = "",
    @SerializedName("authCount") val authCount: Int = 0,
    @SerializedName("show") val show: Boolean = false,
    @SerializedName("desc") val desc: String = ""
)
