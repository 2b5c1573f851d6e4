/*
 * Gson request body pairing an uploaded face image URL with its applyId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FaceCheckReq(
        @SerializedName("imageUrl")
        val imageUrl: String,

        @SerializedName("applyId")
        val applyId: String
)
