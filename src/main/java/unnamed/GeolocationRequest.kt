/*
 * Holds the cellular and Wi-Fi readings sent as a geolocation request. Gson writes each property
 * under the JSON key in its @SerializedName, and every property has a default so a caller fills
 * only what it has.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * All properties are var with defaults, so an instance can start empty and be filled step by step
 * before serialization.
 */
data class GeolocationRequest(
    @SerializedName("homeMobileCountryCode")
    var homeMobileCountryCode: String = "",
    @SerializedName("homeMobileNetworkCode")
    var homeMobileNetworkCode: String = "",
    @SerializedName("radioType")
    var radioType: String = "",
    @SerializedName("carrier")
    var carrier: String = "",
    @SerializedName("considerIp")
    var considerIp: Boolean = false,
    @SerializedName("cellTowers")
    var cellTowers: List<CellTowerEntity> = emptyList(),

    @SerializedName("wifiAccessPoints")
    var wifiAccessPoints: List<WifiInfo2> = emptyList()
) {
    /**
     * Prints every property in declaration order; the two lists appear through their elements' own
     * toString.
     */
    override fun toString(): String {
        return "WifiInfoCellTowerEntity(homeMobileCountryCode=$homeMobileCountryCode, homeMobileNetworkCode=$homeMobileNetworkCode, radioType=$radioType, carrier=$carrier, considerIp=$considerIp, cellTowers=$cellTowers, wifiAccessPoints=$wifiAccessPoints)"
    }
}
