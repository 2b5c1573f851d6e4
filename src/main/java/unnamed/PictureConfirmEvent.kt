/*
 * Gson-mapped body holding a nullable output path and an integer capture code from the
 * "outputPath" and "captureCode" fields; toString prints both under its own label.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 图片/拍照确认消息体
 */
data class PictureConfirmEvent(

    @SerializedName("outputPath")
    val outputPath: String?,

    @SerializedName("captureCode")
    val captureCode: Int
) {
    override fun toString(): String =
        "OKashTRPictureConfirmEvent(outputPath=$outputPath, captureCode=$captureCode)"
}
