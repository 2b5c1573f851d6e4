/*
 * Request body that Gson writes with applyId and category, which default to an empty id and
 * category "1". Equality compares both fields. hashCode combines them with the multiplier 31 and
 * counts a null applyId as 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CheckUploadRequest(
    @SerializedName("applyId")
    var applyId: String? = "",
    @SerializedName("category")
    var category: String = "1",
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckUploadRequest) return false

        if (applyId != other.applyId) return false
        if (category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        var result = applyId?.hashCode() ?: 0
        result = 31 * result + category.hashCode()
        return result
    }

    override fun toString(): String {
        return "CheckUploadReq(applyId=$applyId, category=$category)"
    }
}
