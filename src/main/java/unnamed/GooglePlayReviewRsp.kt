package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson response. Both flags stay 0 when absent.
 */
data class GooglePlayReviewRsp(
    @SerializedName("isShowPopup")
    var isShowPopup: Int = 0,
    @SerializedName("openSwitch")
    var openSwitch: Int = 0,
)

/** The name the API interfaces use for GooglePlayReviewRsp. */
typealias GooglePlayReviewResponse = GooglePlayReviewRsp
