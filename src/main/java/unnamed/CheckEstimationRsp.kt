/*
 * Gson-mapped response carrying authCount and checkStatus, both defaulting to zero.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CheckEstimationRsp(
    @SerializedName("authCount")
    var authCount: Int = 0,
    @SerializedName("checkStatus")
    var checkStatus: Int = 0
)
