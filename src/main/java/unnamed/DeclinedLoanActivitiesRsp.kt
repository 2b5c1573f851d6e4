/*
 * Gson response model for the refused-loan popup: an open flag plus its title, amount hint, text,
 * button label, link, jump target and type, description and tracking point name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DeclinedLoanActivitiesRsp(
    @SerializedName("isOpen")
    val isOpen: Boolean = false,//是否开放
    @SerializedName("refuseLoanTitle")
    val refuseLoanTitle: String = "",//弹窗标题
    @SerializedName("refuseLoanAmount")
    val refuseLoanAmount: String = "",//额度提示
    @SerializedName("refuseLoanContext")
    val refuseLoanContext: String = "",//提示内容
    @SerializedName("refuseLoanButton")
    val refuseLoanButton: String = "",//按钮内容
    @SerializedName("refuseLoanLink")
    val refuseLoanLink: String = "",//文案链接
    @SerializedName("jumpPage")
    val jumpPage: String = "",//跳转地址
    @SerializedName("des")
    val des: String = "",//描述信息
    @SerializedName("pointName")
    val pointName: String = "",//埋点名称
    @SerializedName("jumpPageType")
    val jumpPageType: String = "",//跳转方式
)
