/*
 * Request body whose four fields Gson serializes under the names given in @SerializedName. equals
 * compares all four fields, and two null proId or antiFraudId values count as equal. hashCode
 * folds the same fields in the same order with multiplier 31, so equal objects always hash alike.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class BusParam (
        @SerializedName("busType") val busType: String,
        @SerializedName("proId") val proId: String?,
        @SerializedName("mobile") val mobile: String,
        @SerializedName("antiFraudId") val antiFraudId: String? = ""
){

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BusParam) return false

        if (busType != other.busType) return false
        if (proId != other.proId) return false
        if (mobile != other.mobile) return false
        if (antiFraudId != other.antiFraudId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = busType.hashCode()
        result = 31 * result + (proId?.hashCode() ?: 0)
        result = 31 * result + mobile.hashCode()
        result = 31 * result + (antiFraudId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BusParam(busType=$busType, proId=$proId, mobile=$mobile, antiFraudId=$antiFraudId)"
    }


}
