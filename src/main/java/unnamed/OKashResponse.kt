package unnamed

import com.google.gson.annotations.SerializedName

/**
 * server response
 */
data class OKashResponse<T>(
    @SerializedName("body")
    var body: T? = null
) : ResponseWrapper() {

    val isSuccess2: Boolean
        get() = head?.code == 200

    /**
     * Unlike isSuccess2, a code-200 response with a null body counts as failed.
     */
    val isFailed: Boolean get() = head == null || head?.code != 200 || body == null
}

/** The same envelope under the names the API interfaces and repositories use. */
typealias OkashResponse<T> = OKashResponse<T>
typealias ApiResponse<T> = OKashResponse<T>
