/*
 * Holds request fields that Gson writes to JSON under the key in each SerializedName annotation.
 * The class implements Serializable, so an instance can also go through Java serialization as a
 * whole.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * busType, verifyType, proId, antiFraudId, bankAccount and bankCode accept null and default to 0
 * or an empty string, so callers may omit them. Every other property must be passed, and of those
 * only pageAuthId may be null.
 */
data class ApplyReq(
        @SerializedName("busType")
        var busType: Int? = 0,
        @SerializedName("verifyType")
        var verifyType: String? = "",
        @SerializedName("proId")
        var proId: String? = "",
        @SerializedName("antiFraudId")
        var antiFraudId: String? = "",
        @SerializedName("prodId")
        val prodId: String,
        @SerializedName("amount")
        val amount: String,
        @SerializedName("category")
        val category: Int,
        @SerializedName("loanUseCode")
        val loanUseCode: String,
        @SerializedName("loanUseName")
        val loanUseName: String,
        @SerializedName("couponId")
        var couponId: String,
        @SerializedName("loanChannel")
        var loanChannel: String,
        @SerializedName("bankAccount")
        var bankAccount: String? = "",
        @SerializedName("bankCode")
        var bankCode: String? = "",
        @SerializedName("pageAuthId")
        val pageAuthId: String?,
        @SerializedName("eventName")
        val eventName:String,
        @SerializedName("reqType")
        val reqType:String,
        @SerializedName("promoteCouponId")
        val promoteCouponId:String,
        @SerializedName("promoteCouponAmount")
        val promoteCouponAmount:String
) : Serializable
