/*
 * Request body carrying only a mobile number, serialized by Gson as "mobile".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CheckCompareLimitReq2(@SerializedName("mobile") val mobile: String)
