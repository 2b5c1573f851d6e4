/*
 * Holds the init response read from JSON by Gson: a token, a channel, a coming-soon URL and an
 * optional nested upgrade detail.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OKashInitRsp constructor(
    @SerializedName("comingSoonUrl")
    val comingSoonUrl: String?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("channel")
    val channel: String?,
    @SerializedName("upgradeDetail")
    val upgradeDetail: OKashUpgradeDetail?,
    @SerializedName("checkAuth")
    val checkAuth: Boolean = false
) : Serializable
