/*
 * Pairs a repayment order with its detail response, decoded together by Gson and storable as Java
 * Serializable.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RepaymentOrderWrapper (
    @SerializedName("repaymentOrder") val repaymentOrder: RepaymentOrder,
    @SerializedName("repaymentDetail") val repaymentDetail: RepaymentDetailRsp
) : Serializable
