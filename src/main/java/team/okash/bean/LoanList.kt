/*
 * Holds one loan entry as a Kotlin data class that Gson fills from JSON, where each
 * @SerializedName key matches its property name. The class is Serializable, so it can be passed
 * through Java serialization. All of its fields are Doubles, Strings, an Int, a Long or a Boolean.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can then build the object through that constructor, and any key absent from the JSON keeps its
 * default (0.0, "", 0 or false) rather than being left null. couponAmount is the only val here, so
 * it can't be reassigned once the object is built.
 */
data class LoanList(
        @SerializedName("totalAmount")           var totalAmount: Double = 0.0,
        @SerializedName("originalTotalAmount")        var originalTotalAmount: Double = 0.0,
        @SerializedName("disburseDateFormat")    var disburseDateFormat: String = "",
        @SerializedName("dueDateFormat")          var dueDateFormat: String = "",
        @SerializedName("loanAmount")             var loanAmount: Double = 0.0,
        @SerializedName("interest")               var interest: Double = 0.0,
        @SerializedName("fee")                    var fee: Double = 0.0,
        @SerializedName("stageNo")                var stageNo: String = "",
        @SerializedName("status")                 var status: Int = 0,
        @SerializedName("lateFee")                var lateFee: Double = 0.0,
        @SerializedName("feePrepaid")             var feePrepaid: Double = 0.0,
        @SerializedName("interestPrepaid")        var interestPrepaid: Double = 0.0,
        @SerializedName("payable")                var payable: Boolean = false,
        @SerializedName("discountAmount")         var discountAmount: Double = 0.0,
        @SerializedName("discountMsg")            var discountMsg: String = "",
        @SerializedName("deductionMsg")            var deductionMsg: String = "",
        @SerializedName("remissionAmount")               var remissionAmount: Double = 0.0,
        @SerializedName("expirationTime")               var expirationTime: Long = 0,
        @SerializedName("couponAmount") val couponAmount: Double = 0.0
) : Serializable
