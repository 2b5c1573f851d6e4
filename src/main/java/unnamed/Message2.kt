/*
 * Gson model of a message with content, read flag, time, title and id. Every field is nullable and
 * mutable, and toString uses a label that differs from the class name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Message2(
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("isRead")
    var isRead: String? = null,
    @SerializedName("time")
    var time: Long? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("messageId")
    var messageId: String? = null
) {
    override fun toString(): String {
        return "OKashMessage(content=$content, isRead=$isRead, time=$time, title=$title, messageId=$messageId)"
    }
}
