/*
 * Gson-mapped detail response with telephone, a bvnOccupiedMsg message, and needIgree,
 * igreeClientId, igreeText and igreeNeedFlag fields; strings default to empty and needIgree to
 * false.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UpdateInfo1DetailRsp(
    @SerializedName("telephone")
    val telephone: String = "",
    @SerializedName("bvnOccupiedMsg")
    var bvnOccupiedMsg: String = "",
    @SerializedName("needIgree")
    var needIgree: Boolean = false,
    @SerializedName("igreeClientId")
    var igreeClientId: String = "",
    @SerializedName("igreeText")
    var igreeText: String = "",
    @SerializedName("igreeNeedFlag")
    var igreeNeedFlag: String = ""
)
