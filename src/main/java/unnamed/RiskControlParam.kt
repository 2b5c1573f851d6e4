/*
 * Gson model of risk-control parameters. busType defaults to 0, tipMsg defaults to an empty string
 * and the other fields default to null. toString uses a label that differs from the class name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RiskControlParam(
    @SerializedName("busType")
    val busType: Int = 0,
    @SerializedName("proId")
    val proId: String? = null,
    @SerializedName("tipMsg")
    val tipMsg: String? = "",
    @SerializedName("verifyType")
    val verifyType: String? = null,
    @SerializedName("unId")
    val unId: String? = null,
    @SerializedName("antiFraudId")
    val antiFraudId: String? = null,
) {
    override fun toString(): String {
        return "TransRiskControlParam(busType=$busType, proId=$proId, tipMsg=$tipMsg, verifyType=$verifyType, unId=$unId, antiFraudId=$antiFraudId)"
    }
}
