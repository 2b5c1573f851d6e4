package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Payload of getMessageList: one page of the user's messages, newest first, and how many there
 * are in all.
 */
class MessageListRsp(
    @SerializedName("items")
    var items: List<Message2>? = null,
    @SerializedName("total")
    var total: Int = 0
)

/** The message list page's name for this payload. */
typealias MessageResponse = MessageListRsp
