/*
 * Holds a list of ProductGroup entries together with a default flag and an id string, deserialized
 * by Gson. Equality and hashing treat the list as a value rather than an identity.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ProductGroupRsp {

    @SerializedName("groupDataList")
    var groupDataList: List<ProductGroup>? = null

    @SerializedName("ifDefault")
    var ifDefault: Boolean = false

    @SerializedName("authId")
    var authId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProductGroupRsp) {
            return false
        }
        val j = other
        // List equality goes element by element, so it relies on ProductGroup's own equals. The
        // same groups in a different order make two responses unequal.
        if (this.groupDataList != j.groupDataList) {
            return false
        }
        if (this.ifDefault != j.ifDefault) {
            return false
        }
        if (this.authId != j.authId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Builds the hash in two steps: first the list hash times 31 plus 1 or 0 for ifDefault,
        // then that result times 31 plus the authId hash. A null list or null id adds 0.
        val i3: Int = ((groupDataList?.hashCode() ?: 0) * 31 ) + if (ifDefault) 1 else 0
        val i: Int = authId?.hashCode() ?: 0
        val hash: Int = i3 * 31 + i
        return hash
    }

    override fun toString(): String {
        return ((("ProductGroupRsp(groupDataList=" + this.groupDataList) + ", ifDefault=" + this.ifDefault) + ", authId=" + this.authId) + ")"
    }
}
