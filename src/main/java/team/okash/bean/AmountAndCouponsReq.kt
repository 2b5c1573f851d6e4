/*
 * Carries the application id, amount, repayment terms type and stage number for a request,
 * serialized by Gson and parcelled by @Parcelize; type is "1" unless given.
 */
package team.okash.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AmountAndCouponsReq(
    @SerializedName("applyId")  val applyId : String,
    @SerializedName("type")  val type : String = "1",
    @SerializedName("amount")  val amount : String,
    @SerializedName("repaymentTermsType")  val repaymentTermsType : String,
    @SerializedName("stageNo")  val stageNo : String
) : Parcelable
