/*
 * Gson-mapped, Serializable record of one loan service entry as the server sends it.
 */
package team.okash.module.main.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoanServiceItem(
    @SerializedName("id")
    var id: Int,

    @SerializedName("name")
    var name: String,

    @SerializedName("desc")
    var desc: String,

    @SerializedName("detail")
    var detail: String,

    @SerializedName("available")
    var available: Int,

    @SerializedName("unavailableReason")
    var unavailableReason: String?,

    @SerializedName("applyAvailable")
    var applyAvailable: Int?,

    @SerializedName("applyUnavailableReason")
    var applyUnavailableReason: String?,
) : Serializable
