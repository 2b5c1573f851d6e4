package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 基站数据
 */
data class CellTowerEntity(
        @SerializedName("cellId")
        var cellId: Int = 0,

        @SerializedName("locationAreaCode")
        var locationAreaCode: Int = 0,

        @SerializedName("mobileCountryCode")
        var mobileCountryCode: String = "",

        @SerializedName("mobileNetworkCode")
        var mobileNetworkCode: String = "",

        @SerializedName("signalStrength")
        var signalStrength: Int = 0,

        @SerializedName("age")
        var age: Int = 0
)
