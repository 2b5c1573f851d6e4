/*
 * Carries a single position code as the JSON body of a retain-popup request.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RetainPopupRequest(
    /**
     * 模块名称
     */
    @SerializedName("positionCode") val positionCode: String
) {
    /**
     * Prints the position code only.
     */
    override fun toString(): String {
        return "RetainPopupReq(positionCode=$positionCode)"
    }
}
