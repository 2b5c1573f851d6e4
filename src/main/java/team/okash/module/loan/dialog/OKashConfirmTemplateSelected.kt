/*
 * Reacts to a contract template being picked in the confirm-loan dialog. When the owner's activity
 * is an OKashBaseActivity, it builds a contract URL from the owner's contract params plus the
 * template's name, id and protocol key. It then queues a ContractDialog for that URL through the
 * activity's dialog manager. The agree events are logged whether or not a dialog was queued.
 */
package team.okash.module.loan.dialog

import com.bridenia.cash.credit.okash.common.dialog.DialogManager

import team.okash.analytics.OKashAnalytics
import team.okash.base.OKashBaseActivity
import team.okash.module.contract.ContractDialog

import unnamed.TemplateRsp
import unnamed.TextUtils2
import unnamed.WebUrls

class OKashConfirmTemplateSelected (
    private val owner: OKashConfirmLoanDialog
): (TemplateRsp)-> Unit {
    override fun invoke(template: TemplateRsp) {
        //打开合同
        val activity = owner.activity
        if(activity is OKashBaseActivity){
            val params = owner.contractParams
            // Every query value is URL-encoded on its own, so a character such as & or = inside a
            // loan-use name cannot split the query into extra parameters.
            activity.dialogManager.enqueueFragment(
                ContractDialog.newInstance (
                    "${WebUrls.contractUrl}?"
                            +"prodId=${TextUtils2.urlEncode(params.prodId)}"
                            +"&term=${TextUtils2.urlEncode(params.term)}"
                            +"&amount=${TextUtils2.urlEncode(params.amount)}"
                            +"&termType=${TextUtils2.urlEncode(params.termType)}"
                            +"&couponId=${TextUtils2.urlEncode(params.couponId)}"
                            +"&templateName=${TextUtils2.urlEncode(template.templateName)}"
                            +"&templateID=${TextUtils2.urlEncode(template.id)}"
                            +"&protocolKey=${TextUtils2.urlEncode(template.protocolKey)}"
                            +"&loanUseName=${TextUtils2.urlEncode(params.loanUseName)}"
                            +"&loanUseCode=${TextUtils2.urlEncode(params.loanUseCode)}"
                            +"&loanChannel=${TextUtils2.urlEncode(params.loanChannel)}"
                            +"&authId=${TextUtils2.urlEncode(params.authId)}"
                )
            )
        }
        OKashAnalytics.trackLocalEvent("OK_loanconfirm_agree_click")
        //借款页面借款确认弹框同意
        OKashAnalytics.reportOpayEvent("OK_offer_loanconfirm_click")
    }
}
