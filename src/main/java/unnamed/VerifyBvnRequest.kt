/*
 * Gson request body sending one BVN number under the "bvnNumber" field.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class VerifyBvnRequest(@SerializedName("bvnNumber") var bvnNumber: String) {
    override fun toString(): String = "VerifyBVNReq(bvnNumber=$bvnNumber)"
}
