/*
 * Holds one contact entry read from JSON by Gson; every field is nullable, so absent keys arrive
 * as null.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OKashContactUsRsp(
    @SerializedName("config")
    val config: Config?,
    @SerializedName("contactNo")
    val contactNo: String?,
    @SerializedName("contactType")
    val contactType: Int?,
    @SerializedName("contactTypeDesc")
    val contactTypeDesc: String?,
    @SerializedName("id")
    val id: Int?
) : Serializable
