/*
 * Holds a single non-null id. Gson writes the clearedApplyId property under the JSON key
 * overdueApplyId, so the Kotlin name and the wire name differ.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class RiskOverdueRequest(
    /**
     * 被结清的流水号
     */
    @SerializedName("overdueApplyId")
    val clearedApplyId: String,
) {
    operator fun component1(): String = clearedApplyId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RiskOverdueRequest) return false
        if (clearedApplyId != other.clearedApplyId) return false

        return true
    }

    override fun hashCode(): Int = clearedApplyId.hashCode()

    override fun toString(): String = "RiskOverdueInterimReq(clearedApplyId=$clearedApplyId)"
}
