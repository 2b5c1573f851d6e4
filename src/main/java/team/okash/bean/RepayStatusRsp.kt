/*
 * Gson-mapped repayment status in which isPaid and paidTime may be null, while the three amounts
 * default to 0.0 when the object is built in Kotlin without them.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RepayStatusRsp(
    @SerializedName("isPaid")
    val isPaid:  Int?,
    @SerializedName("paidTime")
    val paidTime: String?,
    @SerializedName("payAmount")
    val payAmount: Double = 0.0,
    @SerializedName("couponAmount")
    val couponAmount: Double = 0.0,
    @SerializedName("totalAmount")
    val totalAmount: Double = 0.0
) : Serializable
