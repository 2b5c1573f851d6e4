/*
 * Request body naming a mobile number and the channel to send through, serialized as mobile and
 * channel. The channel defaults to voice when not passed, and equality and hashing use both
 * fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class SendByChannelRequest
(
	@SerializedName("mobile")
	val mobile: String,
	@SerializedName("channel")
	val channel: String = "voice"
)
{
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is SendByChannelRequest) return false
		if (mobile != other.mobile) return false
		if (channel != other.channel) return false
		return true
	}

	override fun hashCode(): Int
	{
		// Combines the two fields with the multiplier 31, matching the pair that equals compares.
		var result = mobile.hashCode()
		result = 31 * result + channel.hashCode()
		return result
	}

	override fun toString(): String
	{
		return "SendByChannelReq(mobile=$mobile, channel=$channel)"
	}
}

/** The name the API interfaces use for SendByChannelRequest. */
typealias SendByChannelReq = SendByChannelRequest
