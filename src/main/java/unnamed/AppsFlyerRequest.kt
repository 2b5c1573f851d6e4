/*
 * Request body that Gson writes with a single appsFlyerId key. Equality and the hash depend only
 * on that id, so two requests with the same id count as equal.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class AppsFlyerRequest(
    @SerializedName("appsFlyerId")
    val appsFlyerId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppsFlyerRequest) return false

        if (appsFlyerId != other.appsFlyerId) return false

        return true
    }

    override fun hashCode(): Int {
        return appsFlyerId.hashCode()
    }

    override fun toString(): String {
        return "AppsFlyerReq(appsFlyerId=$appsFlyerId)"
    }
}
