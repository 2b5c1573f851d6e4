/*
 * Gson-mapped prompt content with a title, text, type and URL, each an empty string when its key
 * is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UrgeToStayRsp(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("text")
    val text: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("url")
    val url: String = ""
)
