/*
 * Resource entry of image, link URL and event tag, each defaulting to empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ResourceItem(
    @SerializedName("img")
    var img: String = "",
    @SerializedName("url")
    var url: String = "",
    @SerializedName("eventTag")
    var eventTag: String = ""
)
