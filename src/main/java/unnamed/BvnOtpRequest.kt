/*
 * Carries a BVN with a first name, an optional middle name and a last name under Gson names. It
 * compares field by field, hashes the same four fields and has a string form.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class BvnOtpRequest(
    @SerializedName("bvn") val bvn: String,
    @SerializedName("firstName") val firstName: String,
    @SerializedName("middleName") val middleName: String?,
    @SerializedName("lastName") val lastName: String
) {

    /**
     * Checks stop at the first field that differs. Only middleName may be null, and two null
     * middle names count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is BvnOtpRequest) {
            return false
        }
        val l = other as BvnOtpRequest?

        if (bvn != l!!.bvn) {
            return false
        }
        if (firstName != l.firstName) {
            return false
        }
        if (middleName != l.middleName) {
            return false
        }
        return if (lastName != l.lastName) {
            false
        } else true

    }

    override fun hashCode(): Int {
        var result: Int = bvn.hashCode()
        result = 31 * result + firstName.hashCode()
        // middleName is the only nullable field, so it alone falls back to 0 when absent.
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + lastName.hashCode()
        return result
    }

    override fun toString(): String {
        return "BvnOtpReq(bvn=$bvn, firstName=$firstName, middleName=$middleName, lastName=$lastName)"
    }
}
