/*
 * Gson wrapper around one nullable string, data. Two instances whose data are both null are equal
 * and both hash to 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class OKashAnalyticsReq (
    @SerializedName("data") var data:String?=null
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OKashAnalyticsReq) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "OKashAnalyticsReq(data=$data)"
    }


}
