/*
 * Response that Gson reads with a single numeric status, which stays null when the response has no
 * such field.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class UploadImgResponse {
    @SerializedName("status")
    var status: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadImgResponse) return false

        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is the status value itself. A null status hashes to 0, the same as a status of
        // 0, but equals still tells the two apart.
        return status ?: 0
    }

    override fun toString(): String {
        return "UploadImgRsp(status=$status)"
    }
}
