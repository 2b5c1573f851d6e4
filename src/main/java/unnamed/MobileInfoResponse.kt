/*
 * Carries an upload result read through Gson: a hasUpload flag and a non-null failReason string,
 * with function-style accessors alongside the properties.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class MobileInfoResponse(
    @SerializedName("hasUpload")
    val hasUpload: Boolean = false,
    @SerializedName("failReason")
    val failReason: String = "",
) {
    /**
     * The function failReason() can coexist with the property failReason because one is called and
     * the other is read.
     */
    fun failReason(): String = failReason

    fun hasUpload(): Boolean = hasUpload

    operator fun component1(): Boolean = hasUpload

    operator fun component2(): String = failReason

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileInfoResponse) return false
        if (hasUpload != other.hasUpload) return false
        if (failReason != other.failReason) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (hasUpload) 1 else 0
        // failReason is non-null, so its hashCode is called directly.
        result = 31 * result + failReason.hashCode()
        return result
    }

    override fun toString(): String = "MobileInfoRsp(hasUpload=$hasUpload, failReason=$failReason)"
}
