/*
 * Holds app upgrade data read from JSON by Gson: title, detail text, update URL, versions,
 * platform, an integer updateType and whether to open Google Play.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OKashUpgradeDetail(
    @SerializedName("updateUrl")
    val updateUrl: String?,
    @SerializedName("updateDetail")
    val updateDetail: String?,
    @SerializedName("updateTitle")
    val updateTitle: String?,
    @SerializedName("appVersion")
    val appVersion: String?,
    @SerializedName("platform")
    val platform: String?,
    @SerializedName("updateType")
    val updateType: Int?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("openGooglePlay")
    val openGooglePlay: Boolean?
) : Serializable
