package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Body of a login. With [riskControl] set the server asks for an extra check (OTP or face) and
 * gives no token yet.
 */
data class LoginRsp(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("riskControl")
    val riskControl: RiskControlParam? = null
)
