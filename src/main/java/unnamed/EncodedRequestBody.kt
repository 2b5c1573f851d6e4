package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Body of the info uploads: Base64 of the gzipped JSON of the request, under "data".
 */
data class EncodedRequestBody(
    @SerializedName("data")
    val data: String
)
