package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The device and session facts that the risk uploads send (gzipped and encoded, see
 * OKashWebServiceImpl.uploadInfo); filled by OKashRiskControlManager.
 */
class MobileInfoReq(
    @SerializedName("scene") val scene: String = "",
    @SerializedName("deviceId") val deviceId: String = "",
    @SerializedName("androidId") val androidId: String = "",
    @SerializedName("gaid") val gaid: String = "",
    @SerializedName("blackBox") val blackBox: String = "",
    @SerializedName("brand") val brand: String = "",
    @SerializedName("model") val model: String = "",
    @SerializedName("osVersion") val osVersion: String = "",
    @SerializedName("appVersion") val appVersion: String = "",
    @SerializedName("channel") val channel: String = "",
    @SerializedName("timestamp") val timestamp: Long = 0L,
)
