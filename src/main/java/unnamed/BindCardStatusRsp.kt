/*
 * Holds a bind-card status response that Gson fills by matching JSON keys to the @SerializedName
 * strings. Because the class has a no-argument constructor, keys missing from the JSON keep the
 * declared defaults: null for the nullable fields, and false or 0.0 for the others. equals and
 * hashCode read the same eight fields, so responses that compare equal also hash alike.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class BindCardStatusRsp {

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("isFinished")
    var isFinished: Boolean = false

    @SerializedName("nextStep")
    var nextStep: String? = null

    @SerializedName("reference")
    var reference: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("payAmount")
    var payAmount: Double = 0.0

    @SerializedName("couponAmount")
    var couponAmount: Double = 0.0

    @SerializedName("totalAmount")
    var totalAmount: Double = 0.0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BindCardStatusRsp) {
            return false
        }
        val j: BindCardStatusRsp = other
        if (this.status != j.status) {
            return false
        }
        if (this.isFinished != j.isFinished) {
            return false
        }
        if (this.nextStep != j.nextStep) {
            return false
        }
        if (this.reference != j.reference) {
            return false
        }
        if (this.url != j.url) {
            return false
        }
        // The three amounts are compared with Double.equals against a boxed value rather than with
        // ==. That check compares bit patterns, so NaN equals NaN, while 0.0 and -0.0 count as
        // different.
        if (!this.payAmount.equals(java.lang.Double.valueOf(j.payAmount))) {
            return false
        }
        if (!this.couponAmount.equals(java.lang.Double.valueOf(j.couponAmount))) {
            return false
        }
        if (!this.totalAmount.equals(java.lang.Double.valueOf(j.totalAmount))) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds the first seven fields with multiplier 31 and leaves one multiply pending, so
        // adding totalAmount's hash below completes the same fold. A default instance hashes to 0,
        // since null, false and 0.0 each contribute 0.
        val hashCode = (((((((this.status?.hashCode() ?: 0) * 31 + (if (this.isFinished) 1 else 0)) * 31 + (this.nextStep?.hashCode() ?: 0)) * 31 + (this.reference?.hashCode() ?: 0)) * 31 + (this.url?.hashCode() ?: 0)) * 31 + this.payAmount.hashCode()) * 31 + this.couponAmount.hashCode()) * 31
        val hashCode2 = this.totalAmount.hashCode()
        return hashCode + hashCode2
    }

    override fun toString(): String {
        return (((((((("BindCardStatusRsp(status=" + this.status) + ", isFinished=" + this.isFinished) + ", nextStep=" + this.nextStep) + ", reference=" + this.reference) + ", url=" + this.url) + ", payAmount=" + this.payAmount) + ", couponAmount=" + this.couponAmount) + ", totalAmount=" + this.totalAmount.toString()) + ")"
    }
}
