/*
 * Gson-mapped analytics event payload with nullable antiFraudId and pageAuthId and a required
 * event name and request type.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AnalyticsParam(
    @SerializedName("antiFraudId")
    val antiFraudId: String?,
    @SerializedName("pageAuthId")
    val pageAuthId: String?,
    @SerializedName("eventName")
    val eventName: String,
    @SerializedName("reqType")
    val reqType: String
)
