/*
 * Holds the link that Gson reads from linkUrl, defaulting to an empty string. Equality and hashing
 * compare only that string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class LiveChatResponse
(
	@SerializedName("linkUrl")
	val linkUrl: String = ""
)
{
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is LiveChatResponse) return false
		if (linkUrl != other.linkUrl) return false
		return true
	}

	override fun hashCode(): Int
	{
		return linkUrl.hashCode()
	}

	override fun toString(): String
	{
		return "LiveChatRsp(linkUrl=$linkUrl)"
	}
}
