package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Result of an Ali-face upload: the stored file id and whether it was stored.
 */
data class UploadResultRsp(
    @SerializedName("fileId")
    val fileId: String?,
    @SerializedName("isUploaded")
    val isUploaded: Boolean
)
