package unnamed

import com.google.gson.annotations.SerializedName
import team.okash.module.transactionrisk.TransOtpParamEntity

/**
 * 交易成功
 * @param param otp param
 */
data class TradeSuccessEvent(
    @SerializedName("param")
    val param: TransOtpParamEntity
) {
}
