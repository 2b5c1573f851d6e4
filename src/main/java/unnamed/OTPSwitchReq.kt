/*
 * Request body carrying a single applyId, sent under the same JSON key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OTPSwitchReq(@SerializedName("applyId") var applyId: String = "")
