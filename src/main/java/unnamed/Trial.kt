/*
 * Holds trial figures read through Gson: amount, amountDue, interest and fee with their prepaid
 * and coupon parts, plus disbursal and due dates as text and as millisecond values.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin emits a no-argument constructor that Gson can use,
 * so keys missing from the JSON keep 0, 0.0 or an empty string.
 */
data class Trial(
    @SerializedName("amount")
    val amount: Double = 0.0,
    @SerializedName("amountDue")
    val amountDue: Double = 0.0,
    @SerializedName("disburseDate")
    val disburseDate: String = "",
    @SerializedName("dueDate")
    val dueDate: String = "",
    @SerializedName("newDueDate")
    val newDueDate: String = "",
    @SerializedName("interest")
    val interest: Double = 0.0,
    @SerializedName("fee")
    val fee: Double = 0.0,
    @SerializedName("term")
    val term: String = "",
    @SerializedName("disburseDateMills")
    val disburseDateMills: Long = 0,
    @SerializedName("dueDateMills")
    val dueDateMills: Long = 0,
    @SerializedName("feePrepaid")
    val feePrepaid: Double = 0.0,
    @SerializedName("interestPrepaid")
    val interestPrepaid: Double = 0.0,
    @SerializedName("couponAmount")
    val couponAmount: Double = 0.0,
    @SerializedName("feeCouponAmount")
    val feeCouponAmount: Double = 0.0,
    @SerializedName("interestCouponAmount")
    val interestCouponAmount: Double = 0.0,
)
