/*
 * Request body for binding a card during repayment. Gson maps each property to the JSON key in its
 * annotation, and every field is nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BindCardRepaymentReq(
    @SerializedName("applyId") val applyId : String?,
    @SerializedName("telephone") val telephone : String?,
    @SerializedName("cardNo") val cardNo : String?,
    @SerializedName("cvv") val cvv : String?,
    @SerializedName("expiryMonth") val expiryMonth : String?,
    @SerializedName("expiryYear") val expiryYear : Int?,
    @SerializedName("amount") val amount : Double?,
    @SerializedName("isDefault") val isDefault : Int?,
    @SerializedName("couponId") val couponId : String?,
)
