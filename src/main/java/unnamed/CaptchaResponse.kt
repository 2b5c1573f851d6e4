/*
 * Holds a captcha reply that Gson fills in, with value equality and hashing over all three fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CaptchaResponse
{
	// Both lateinit strings must be set before equals, hashCode or toString runs, or those calls
	// throw UninitializedPropertyAccessException.
	@SerializedName("captchaPrefix")
	lateinit var captchaPrefix: String

	@SerializedName("text")
	lateinit var text: String

	@SerializedName("dndPass")
	var dndPass: Int = 0

	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is CaptchaResponse) return false
		if (captchaPrefix != other.captchaPrefix) return false
		if (text != other.text) return false
		if (dndPass != other.dndPass) return false
		return true
	}

	override fun hashCode(): Int
	{
		var result = captchaPrefix.hashCode()
		result = 31 * result + text.hashCode()
		result = 31 * result + dndPass
		return result
	}

	override fun toString(): String
	{
		return "CaptchaRsp(captchaPrefix=$captchaPrefix, text=$text, dndPass=$dndPass)"
	}
}
