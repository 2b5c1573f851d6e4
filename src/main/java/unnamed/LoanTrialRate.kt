package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

// 试算利率，rateType 默认为 1
@Keep
data class LoanTrialRate(
        @SerializedName("rateType") val rateType: Int = 1,
        @SerializedName("rate") val rate: Double = 0.0,
        @SerializedName("discountRate") val discountRate: Double = 0.0
)
