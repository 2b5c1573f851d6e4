/*
 * Keeps the last accepted coordinates as text in the "location" module preferences and rebuilds
 * them into a Location on request. saveLocation writes both values, and getLocation reads them
 * back through the two getters.
 */
package unnamed

import android.location.Location

object CachedLocation {
    val savedLatitude: String
        get() = PreferenceCache.getModulePreferences("location").getString("latitude", "") ?: ""
    val savedLongitude: String
        get() = PreferenceCache.getModulePreferences("location").getString("longitude", "") ?: ""

    fun saveLatitude(latitude: String) {
        PreferenceCache.getModulePreferences("location")
            .edit()
            .putString("latitude", latitude)
            .apply()
    }

    fun saveLongitude(longitude: String) {
        PreferenceCache.getModulePreferences("location")
            .edit()
            .putString("longitude", longitude)
            .apply()
    }

    fun saveLocation(location: Location) {
        // A fix that fails the filter writes nothing, so the previously stored pair stays in
        // place.
        if (LocationFilter.isValid(location)) {
            saveLatitude(location.latitude.toString())
            saveLongitude(location.longitude.toString())
        }
    }

    /**
     * An empty string for either value means no pair was saved, so null is returned instead of a
     * half-filled Location.
     */
    fun getLocation(): Location? = if (savedLatitude.isEmpty() || savedLongitude.isEmpty()) {
        null
    } else {
        try {
            // The provider name is left empty; a stored text that does not parse as a double, such
            // as "abc", throws and yields null.
            Location("").apply {
                latitude = savedLatitude.toDouble()
                longitude = savedLongitude.toDouble()
            }
        } catch (e: Exception) {
            null
        }
    }
}
