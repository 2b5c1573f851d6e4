/*
 * Result that Gson reads or writes, holding an upload flag and an optional ApplyReq. Equality
 * compares both fields. The hash starts from 1 or 0 for the flag and adds the request's hash, or 0
 * when it is null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import team.okash.bean.ApplyReq

class UploadMobileInfoResult(
    @SerializedName("uploadSuccess")
    val uploadSuccess: Boolean,
    @SerializedName("applyReq")
    val applyReq: ApplyReq?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadMobileInfoResult) return false

        if (uploadSuccess != other.uploadSuccess) return false
        if (applyReq != other.applyReq) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, a successful upload with no applyReq hashes to 31 * 1 + 0 = 31.
        var result = if (uploadSuccess) 1 else 0
        result = 31 * result + (applyReq?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text starts with OKashUploadMobileInfoResult rather than the class name.
        return "OKashUploadMobileInfoResult(uploadSuccess=$uploadSuccess, applyReq=$applyReq)"
    }
}
