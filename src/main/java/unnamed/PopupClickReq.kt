package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of clickRetainPopUp: the "stay" click on a retain pop-up of a scene ("apply", "repay",
 * "kyc", "info1", "info2"), naming the pop-up's material and campaign.
 */
data class PopupClickReq(
    @SerializedName("positionCode") val scene: String,
    @SerializedName("materialId") val materialId: String,
    @SerializedName("campaignId") val campaignId: String
)
