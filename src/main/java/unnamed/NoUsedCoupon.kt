/*
 * Holds a coupon entry of type, url, note and click text, each defaulting to an empty string.
 * Those defaults give Gson a no-argument constructor for keys that are missing. Equality and
 * hashing cover all four strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class NoUsedCoupon(

    @SerializedName("type") val type: String = "",
    @SerializedName("url") val url: String ="",
    @SerializedName("noted") val noted: String = "",
    @SerializedName("clickText") val clickText: String =""

){
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NoUsedCoupon) {
            return false
        }
        val j = other
        if (type != j.type) {
            return false
        }
        if (url != j.url) {
            return false
        }
        if (noted != j.noted) {
            return false
        }
        if (clickText != j.clickText) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the same fold with multiplier 31 as the other models. An all-default entry hashes
        // to 0 because the empty string hashes to 0.
        return (((((type.hashCode() * 31) + url.hashCode()) * 31) + noted.hashCode()) * 31) + clickText.hashCode()
    }

    override fun toString(): String {
        return (((("NoUsedCoupon(type=" + type) + ", url=" + url) + ", noted=" + noted) + ", clickText=" + clickText) + ")"
    }
}
