/*
 * Describes a top-up order through mutable, Gson-named properties that are set after construction
 * rather than passed to a constructor. Seven fields are lateinit, category defaults to 0 and
 * couponId defaults to null. equals, hashCode and toString cover all eight fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class TopUpRequest {
    /**
     * Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException. Every lateinit field must therefore be set before
     * equals, hashCode or toString runs.
     */
    @SerializedName("prodId")
    lateinit var prodId: String
    @SerializedName("amount")
    lateinit var amount: String
    @SerializedName("category")
    var category: Int = 0
    @SerializedName("serviceId")
    lateinit var serviceId: String
    @SerializedName("phoneNum")
    lateinit var phoneNum: String
    @SerializedName("bvnNumber")
    lateinit var bvnNumber: String
    @SerializedName("paymentMethod")
    lateinit var paymentMethod: String
    @SerializedName("couponId")
    var couponId: String? = null

    /**
     * The fields are mutable, so changing one after the object is used as a hash set entry or map
     * key alters its hash and equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is TopUpRequest) {
            return false
        }

        val l = other as? TopUpRequest

        if (prodId != l!!.prodId) {
            return false
        }
        if (amount != l.amount) {
            return false
        }
        if (category != l.category) {
            return false
        }
        if (serviceId != l.serviceId) {
            return false
        }
        if (phoneNum != l.phoneNum) {
            return false
        }
        if (bvnNumber != l.bvnNumber) {
            return false
        }
        if (paymentMethod != l.paymentMethod) {
            return false
        }
        return if (couponId != l.couponId) {
            false
        } else true

    }

    override fun hashCode(): Int {
        var result: Int = prodId.hashCode()
        result = 31 * result + amount.hashCode()
        // category is an Int, so its value is added directly instead of through hashCode().
        result = 31 * result + category
        result = 31 * result + serviceId.hashCode()
        result = 31 * result + phoneNum.hashCode()
        result = 31 * result + bvnNumber.hashCode()
        result = 31 * result + paymentMethod.hashCode()
        result = 31 * result + (couponId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TopUpReq(prodId=$prodId, amount=$amount, category=$category, serviceId=$serviceId, phoneNum=$phoneNum, bvnNumber=$bvnNumber, paymentMethod=$paymentMethod, couponId=$couponId)"
    }


}
