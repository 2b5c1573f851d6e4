/*
 * Gson request body naming the page code for a coupon dialog.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CouponDialogReq(
  @SerializedName("pageCode") val pageCode: String,
)
