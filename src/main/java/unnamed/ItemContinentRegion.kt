/*
 * Gson-mapped continent name with its mutable list of region names.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ItemContinentRegion(
    @SerializedName("continent")
    var continent: String,

    @SerializedName("regionList")
    var regionList: ArrayList<String>,
)
