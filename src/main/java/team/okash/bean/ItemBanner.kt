/*
 * Holds one banner's image URL, jump target, description, point name, page type and vid, mapped
 * from JSON by the Gson names; the constructor defaults each field to an empty string.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ItemBanner(
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    @SerializedName("jumpPage")
    val jumpPage: String = "",
    @SerializedName("des")
    val des: String = "",
    @SerializedName("pointName")
    val pointName: String = "",
    @SerializedName("jumpPageType")
    val jumpPageType: String = "",
    @SerializedName("vid")
    val vid: String = ""
) : Serializable
