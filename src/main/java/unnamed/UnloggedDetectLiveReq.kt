package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of authUnlogged and authUserSession (the transaction-risk liveness check): the mobile,
 * the bizId that the face upload returned, and the business the check is for.
 */
class UnloggedDetectLiveReq(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("bizId") val bizId: String,
    @SerializedName("busParam") val busParam: BusParam?
)

/** The name the transaction-risk view model builds this request by. */
typealias FaceDetectParam = UnloggedDetectLiveReq
