/*
 * Gson-mapped request body reporting an event, with its event name, user type and apply id all
 * required.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ReportDownloadReq(
    @SerializedName("eventName")
    var eventName: String,
    @SerializedName("userType")
    var userType: String,
    @SerializedName("applyId")
    var applyId: String,
)
