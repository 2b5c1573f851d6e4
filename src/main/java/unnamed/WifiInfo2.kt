/*
 * Records one Wi-Fi reading (MAC address, signal strength, age, channel, signal-to-noise ratio and
 * SSID) as a mutable value with Gson field names. Every constructor parameter has a default, so an
 * instance can be created with no arguments and filled in later. equals, hashCode and toString all
 * use the six fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class WifiInfo2(
    @SerializedName("macAddress") var macAddress: String = "",
    @SerializedName("signalStrength") var signalStrength: Int = 0,
    @SerializedName("age") var age: Int = 0,
    @SerializedName("channel") var channel: Int = 0,
    @SerializedName("signalToNoiseRatio") var signalToNoiseRatio: Int = 0,
    @SerializedName("ssid") var ssid: String = ""
) {
    /**
     * Equality requires all six fields to match. No field is nullable, so each comparison is made
     * directly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is WifiInfo2) {
            return false
        }
        val l = other as WifiInfo2?

        if (macAddress != l!!.macAddress) {
            return false
        }
        if (signalStrength != l.signalStrength) {
            return false
        }
        if (age != l.age) {
            return false
        }
        if (channel != l.channel) {
            return false
        }
        if (signalToNoiseRatio != l.signalToNoiseRatio) {
            return false
        }
        return if (ssid != l.ssid) {
            false
        } else true

    }

    /**
     * Every field is a var, so an instance whose fields change while it sits in a hash-based
     * collection may no longer be found there.
     */
    override fun hashCode(): Int {
        var result: Int = macAddress.hashCode()
        result = 31 * result + signalStrength
        result = 31 * result + age
        result = 31 * result + channel
        result = 31 * result + signalToNoiseRatio
        result = 31 * result + ssid.hashCode()
        return result
    }

    override fun toString(): String {
        return "WifiInfoEntity(macAddress=$macAddress, signalStrength=$signalStrength, age=$age, channel=$channel, signalToNoiseRatio=$signalToNoiseRatio, ssid=$ssid)"
    }
}
