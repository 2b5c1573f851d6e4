package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Result of an Ali-face upload: the stored file id, its URL and whether it was stored.
 */
data class UploadResultRsp(
    @SerializedName("fileId")
    val fileId: String?,
    @SerializedName("isUploaded")
    val isUploaded: Boolean,
    /** Where the uploaded picture is stored; the profile's liveness check sends it on. */
    @SerializedName("fileUrl")
    val fileUrl: String? = null
)
