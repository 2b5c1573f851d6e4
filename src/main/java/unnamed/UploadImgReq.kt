/*
 * Request body for an image upload: apply ID, integer image type and image content, all nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UploadImgReq(

    @SerializedName("applyId")
    val applyId: String?,

    @SerializedName("imageType")
    val imageType: Int?,

    @SerializedName("imageContent")
    val imageContent: String?
)
