/*
 * Holds the code and message header of an API response, mapped by Gson from the JSON keys code and
 * msg. Both fields stay nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ApiResponseHeader(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("msg")
    val msg: String? = null,
) {
    operator fun component1(): Int? = code

    operator fun component2(): String? = msg

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiResponseHeader) return false
        if (code != other.code) return false
        if (msg != other.msg) return false

        return true
    }

    override fun hashCode(): Int {
        // A null code hashes as 0, so a code of 0 and a missing code give the same hash.
        var result = code ?: 0
        result = 31 * result + (msg?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "HeadBodyResponseHeader(code=$code, msg=$msg)"
}
