/*
 * Response wrapper for the loan service list; category stays null when absent.
 */
package team.okash.module.main.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoanServiceRsp(
    @SerializedName("category")
    var category: List<LoanServiceItem>? = null
) : Serializable
