/*
 * Mutable data class that Gson maps with each JSON key equal to its property name; every field is
 * a nullable String except category, a non-null Int that maps to a JSON number.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AirtimeApplyReq(
    @SerializedName("applyId")
    var applyId: String?,
    @SerializedName("prodId")
    var prodId: String?,
    @SerializedName("amount")
    var amount: String?,
    @SerializedName("category")
    var category: Int,
    @SerializedName("serviceId")
    var serviceId: String?,
    @SerializedName("phoneNum")
    var phoneNum: String?,
    @SerializedName("couponId")
    var couponId: String?
)

/** The name the API interfaces use for AirtimeApplyReq. */
typealias AirtimeApplyRequest = AirtimeApplyReq
