package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Desc: 评分提示弹窗
 */
data class RateToastReq(
    @SerializedName("category") var category: Int = 0 ,
)
