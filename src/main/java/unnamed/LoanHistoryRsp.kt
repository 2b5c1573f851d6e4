/*
 * Gson-mapped result holding a total count and a nullable list of rows.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LoanHistoryRsp(
    @SerializedName("total")
    var total: Int = 0,
    @SerializedName("rows")
    var rows: MutableList<LoanHistoryItem>? = null
)
