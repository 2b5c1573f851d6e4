package unnamed

import com.google.gson.annotations.SerializedName

/**
 * ReportFCMTokenReq
 *
 * @property fcmToken FCM token
 */
data class ReportFCMTokenReq (
    @SerializedName("fcmToken")
    val fcmToken: String?
)

/** The name the API interfaces use for ReportFCMTokenReq. */
typealias ReportFcmTokenReq = ReportFCMTokenReq
