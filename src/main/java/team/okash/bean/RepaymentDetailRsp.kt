/*
 * Gson-mapped response holding a reduction flag, toast text and a nullable list of stages;
 * Serializable so it can be passed between components.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RepaymentDetailRsp(
    @SerializedName("reductionPresent") val reductionPresent: Boolean = false,
    @SerializedName("toastContent") val toastContent: String = "",
    @SerializedName("stageList") val stageList: List<LoanList>? = emptyList()
) : Serializable
