package unnamed

import com.google.gson.annotations.SerializedName

/**
 * OKashPictureConfirmEvent
 *
 * @property outputPath 本地照片路径
 * @property captureCode 拍摄码
 */
data class OKashPictureConfirmEvent (
    @SerializedName("outputPath")
    val outputPath: String?,
    @SerializedName("captureCode")
    val captureCode: Int
)
