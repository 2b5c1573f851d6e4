/*
 * Holds a retention popup payload as read by Gson: campaign and material ids, an image, and
 * colour, text and data for an accept and a quit button. Each key missing from the JSON keeps its
 * empty or false default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * showed is the only var, so it can be changed after parsing.
 */
data class RetainPopupRsp(
    @SerializedName("campaignId") val campaignId: String = "",
    @SerializedName("materialId") val materialId: String = "",
    @SerializedName("imageUrl") val imageUrl: String = "",
    @SerializedName("acceptButtonColor") val acceptButtonColor: String = "",
    @SerializedName("acceptButtonText") val acceptButtonText: String = "",
    @SerializedName("acceptButtonTextColor") val acceptButtonTextColor: String = "",
    @SerializedName("acceptButtonData") val acceptButtonData: String = "",
    @SerializedName("quitButtonColor") val quitButtonColor: String = "",
    @SerializedName("quitButtonText") val quitButtonText: String = "",
    @SerializedName("quitButtonTextColor") val quitButtonTextColor: String = "",
    @SerializedName("showed") var showed: Boolean = false
)
