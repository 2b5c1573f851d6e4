/*
 * Holds invite bonus amounts parsed from JSON as nullable strings, so a missing field stays null
 * instead of becoming zero.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InviteBonusRsp(
    @SerializedName("totalAmount")
    val totalAmount: String?,
    @SerializedName("availableAmount")
    val availableAmount: String?,
    @SerializedName("unavailableAmount")
    val unavailableAmount: String?
) : Serializable
