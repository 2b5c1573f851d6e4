/*
 * Gson-mapped item with three non-null string fields, prodId, couponId and showText, each
 * defaulting to empty. equals compares all three. hashCode starts from prodId's hash and folds in
 * couponId and showText with multiplier 31, so equal items hash alike.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ItemTermBubbleShow(
        @SerializedName("prodId") val prodId:String = "",
        @SerializedName("couponId") val couponId:String = "",
        @SerializedName("showText") val showText:String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemTermBubbleShow) return false

        if (prodId != other.prodId) return false
        if (couponId != other.couponId) return false
        if (showText != other.showText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = prodId.hashCode()
        result = 31 * result + couponId.hashCode()
        result = 31 * result + showText.hashCode()
        return result
    }

    override fun toString(): String {
        return "ItemTermBubbleShow(prodId=$prodId, couponId=$couponId, showText=$showText)"
    }

}
