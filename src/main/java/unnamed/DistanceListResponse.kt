/*
 * Wraps the distanceList array of ItemContinentRegion items. Equality and hashing delegate to the
 * ArrayList, so two responses match only when they hold equal elements in the same order.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DistanceListResponse(
    @SerializedName("distanceList")
    val distanceList: ArrayList<ItemContinentRegion>,
) {
    operator fun component1(): ArrayList<ItemContinentRegion> = distanceList

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DistanceListResponse) return false
        if (distanceList != other.distanceList) return false

        return true
    }

    override fun hashCode(): Int = distanceList.hashCode()

    override fun toString(): String = "ContinentRegionRsp(distanceList=$distanceList)"
}
