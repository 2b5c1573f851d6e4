/*
 * Immutable Gson-mapped photo record holding a name, three timestamps and a location. Latitude and
 * longitude are Long fields, so they hold whole numbers only.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PhotoEntity(
        @SerializedName("displayName")
        val displayName: String,
        @SerializedName("dateTaken")
        val dateTaken: Long,
        @SerializedName("dateAdded")
        val dateAdded: Long,
        @SerializedName("dateModified")
        val dateModified: Long,
        @SerializedName("latitude")
        val latitude: Long,
        @SerializedName("longitude")
        val longitude: Long
)
