package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson request body. By default Gson omits dictType when it is null.
 */
data class CommonDictReq(
    @SerializedName("dictType")
    val dictType: String?,
)

/** The name the API interfaces use for CommonDictReq. */
typealias CommonDictRequest = CommonDictReq
