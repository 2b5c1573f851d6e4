/*
 * Rejects position fixes that are null, out of range or exactly 0,0.
 */
package unnamed

import android.location.Location

/** Tells a usable fix from an empty or impossible one. */
object LocationFilter {
    /**
     * False for null, for coordinates that aren't numbers or lie outside the latitude/longitude
     * ranges, and for the 0,0 fix that an unset Location reports.
     */
    fun isValid(location: Location?): Boolean {
        location ?: return false
        val lat = location.latitude
        val lng = location.longitude
        // NaN fails every comparison, so the range check below would not catch it.
        if (lat.isNaN() || lng.isNaN()) return false
        if (lat < -90.0 || lat > 90.0 || lng < -180.0 || lng > 180.0) return false
        // A fix exactly at 0,0 is rejected even though it lies within range.
        return !(lat == 0.0 && lng == 0.0)
    }
}
