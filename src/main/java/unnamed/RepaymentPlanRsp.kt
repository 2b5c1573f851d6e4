package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Payload of checkTradeRisk: the step-up checks (verifyType) the action needs, if any.
 */
class RepaymentPlanRsp(
    @SerializedName("riskControlParam")
    val riskControlParam: RiskControlParam? = null
)
