/*
 * Wraps the bubble list that Gson reads from bubblesList. Two instances are equal when their lists
 * are equal element by element, or both null, which hashes as 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class DataTermBubbleShowResponse
(
	@SerializedName("bubblesList")
	val bubblesList: ArrayList<ItemTermBubbleShow>? = null
)
{
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is DataTermBubbleShowResponse) return false
		if (bubblesList != other.bubblesList) return false
		return true
	}

	override fun hashCode(): Int
	{
		return bubblesList?.hashCode() ?: 0
	}

	override fun toString(): String
	{
		return "DataTermBubbleShowRsp(bubblesList=$bubblesList)"
	}
}
