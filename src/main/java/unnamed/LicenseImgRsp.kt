package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One stored document image of getMyImages, as the other-ID page reads it: the PhotoType code
 * and the picture (Base64). JSON names follow UploadImgReq (chosen).
 */
class LicenseImgRsp(
    @SerializedName("imageType") val type: Int = 0,
    @SerializedName("imageContent") val imageUrl: String? = null
)
