/*
 * Request body naming an event and an optional applyId. eventName is a non-null var and can be
 * reassigned after construction, while applyId may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PointWillingnessRequest(
    /**
     * 事件名称
     */
    @SerializedName("eventName")
    var eventName: String,
    /**
     * appling上送流水号
     */
    @SerializedName("applyId")
    val applyId: String? = null,
) {
    operator fun component1(): String = eventName

    operator fun component2(): String? = applyId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointWillingnessRequest) return false
        if (eventName != other.eventName) return false
        if (applyId != other.applyId) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash follows the current eventName, so reassigning it changes this value. Any set or
        // map holding the object must re-hash it.
        var result = eventName.hashCode()
        result = 31 * result + (applyId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "PointWillingnessReq(eventName=$eventName, applyId=$applyId)"
}
