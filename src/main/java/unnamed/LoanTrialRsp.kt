/*
 * Gson-mapped loan trial response: rate type, rate, discount rate and an optional Trial list;
 * missing numbers default to zero.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LoanTrialRsp(
    @SerializedName("rateType")
    var rateType: Int = 0,
    @SerializedName("rate")
    var rate: Double = 0.0,
    @SerializedName("discountRate")
    var discountRate: Double = 0.0,
    @SerializedName("trial")
    var trial: List<Trial>? = null
)
