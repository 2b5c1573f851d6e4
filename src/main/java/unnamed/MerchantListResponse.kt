/*
 * Gson-mapped page of merchants: a total count plus the Agent entries of the "list" field;
 * toString prints both under a shorter label.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import team.okash.bean.Agent

data class MerchantListResponse (
    @SerializedName("total")
    var total: Int,

    @SerializedName("list")
    var list: ArrayList<Agent>
) {
    override fun toString(): String = "MerchantListRsp(total=$total, list=$list)"
}
