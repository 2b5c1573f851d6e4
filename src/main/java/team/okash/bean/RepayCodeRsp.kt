/*
 * Gson-mapped response with a switch flag, a code, a list of Agent entries and two text values.
 * Every field is non-null in Kotlin, but Gson fills fields reflectively, so missing JSON keys can
 * still leave nulls.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class RepayCodeRsp(
    @SerializedName("scanPaySwitch")
    val scanPaySwitch: Boolean,
    @SerializedName("repaymentCode")
    val repaymentCode: String,
    @SerializedName("merchantVOList")
    val merchantVOList: ArrayList<Agent>,
    @SerializedName("reductionAmount")
    val reductionAmount: String,
    @SerializedName("rewardText")
    val rewardText: String
) : Serializable
