package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Immutable request body whose field names match the JSON keys exactly.
 */
data class DetecteLiveReq(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("imageUrl") val imageUrl: String
)

/** The name the API interfaces use for DetecteLiveReq. */
typealias DetectLiveRequest = DetecteLiveReq
