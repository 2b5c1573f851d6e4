/*
 * Gson-mapped response holding the upload flag, false when the key is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CheckUploadRsp(
    @SerializedName("upload")
    var upload: Boolean = false
)
