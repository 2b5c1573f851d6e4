/*
 * Holds one item of an education zone as a Gson-mapped bean with thirteen string properties that
 * all default to empty and may be null. Implementing Serializable lets the whole object be passed
 * through Java serialization.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so Gson
 * can build the object and leave absent keys at their empty default.
 */
data class EducationZoneItemEntity(
        @SerializedName("campaignId")
        var campaignId: String? = "",
        @SerializedName("materialId")
        var materialId: String? = "",
        @SerializedName("mediaType")
        var mediaType: String? = "",
        @SerializedName("titleText")
        var titleText: String? = "",
        @SerializedName("titleColor")
        var titleColor: String? = "",
        @SerializedName("textContent")
        var textContent: String? = "",
        @SerializedName("textBgColor")
        var textBgColor: String? = "",
        @SerializedName("imageBgColor")
        var imageBgColor: String? = "",
        @SerializedName("buttonColor")
        var buttonColor: String? = "",
        @SerializedName("buttonText")
        var buttonText: String? = "",
        @SerializedName("imageUrl")
        var imageUrl: String? = "",
        @SerializedName("redirectType")
        var redirectType: String? = "",
        @SerializedName("redirectLink")
        var redirectLink: String? = ""
) : Serializable
