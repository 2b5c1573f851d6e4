/*
 * Builds and shows the loan confirmation bottom sheet. show() first dismisses any earlier sheet,
 * then builds a new layout with createSheetView, wraps it in a BackPressDialog with createDialog,
 * and expands it. The sheet shows the requested amount, the repayment total and the first due date
 * from the Trial list, and the payout channel when one is given. Contract templates arrive through
 * the view model's LiveData, and updateConditions turns them into clickable links and ties the
 * submit button to the terms checkbox. Every TemplateSpan shares the dialog's lastClickTime, so
 * the click guard covers all links at once.
 */
package team.okash.module.loan.dialog

import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bridenia.cash.credit.okash.common.dialog.DialogManager
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.base.OKashBaseActivity
import team.okash.bean.OKashLendingChannelItem
import team.okash.module.contract.ContractDialog
import team.okash.module.contract.ContractViewModel
import team.okash.module.home.LendingChannel
import unnamed.AmountFormatter
import unnamed.BackPressDialog
import unnamed.TemplateRsp
import unnamed.Trial
import unnamed.TextUtils2
import unnamed.WebUrls
import unnamed.hide
import unnamed.setClickListener
import unnamed.setVisible
import unnamed.show

/**
 * onBackPressed returns true when the caller has handled the back or close action. The same lambda
 * goes to BackPressDialog, and the close icon only dismisses the sheet when it returns false.
 */
class OKashConfirmLoanDialog(
        val activity:AppCompatActivity,
        private val channelItem: OKashLendingChannelItem?,
        private val contractViewModel: ContractViewModel,
        val contractParams:ContractParams,
        private val onBackPressed: () -> Boolean
) {

    /**
     * The sheet now in use. It is null until the first show(), and each later show() replaces it.
     */
    private var loanDialog:BackPressDialog?=null
    private var dismissListener:(() -> Unit)?=null

    /**
     * Time in milliseconds of the last accepted contract-link click, written by
     * TemplateSpan.onClick. Its starting value of 0 lets the first click through.
     */
    private var lastClickTime=0L

    /**
     * Runs on every dismissal, whether it comes from close, submit or dismissDialog(). It forwards
     * to dismissListener only when one is set.
     */
    private fun onDialogDismiss(di:DialogInterface){
        this.dismissListener?.invoke()
    }

    /**
     * Keeps submit enabled exactly while the terms box is checked. updateConditions sets the first
     * state when the templates arrive.
     */
    private fun onTermsCheckedChanged(view:View,button:CompoundButton,checked:Boolean){
        val submitTV=view.findViewById<TextView>(R.id.submit_tv)
        submitTV.isEnabled=checked
    }

    /**
     * Runs again on every templateList emission, and each run builds the condition text afresh
     * from the whole list.
     */
    private fun updateConditions(view:View,dialog:OKashConfirmLoanDialog,templateList:List<TemplateRsp>?){
        // Does nothing if the layout has no condition_tv.
        view.findViewById<TextView>(R.id.condition_tv) ?: return
        // With a null or empty list there is nothing to agree to, so the checkbox and link text
        // are hidden and submit is enabled outright.
        if(templateList==null || templateList.isEmpty()){
            view.findViewById<CheckBox>(R.id.terms_of_service_cb).hide()
            view.findViewById<TextView>(R.id.condition_tv).hide()
            view.findViewById<TextView>(R.id.submit_tv).isEnabled=true
        }else{
            view.findViewById<CheckBox>(R.id.terms_of_service_cb).show()
            view.findViewById<TextView>(R.id.condition_tv).show()
            // Otherwise submit follows the checkbox as it stands now, so a box ticked before a new
            // emission still counts.
            view.findViewById<TextView>(R.id.submit_tv).isEnabled=view.findViewById<CheckBox>(R.id.terms_of_service_cb).isChecked


            val conditionText=SpannableStringBuilder()
            conditionText.append(
                    view.context.getString(R.string.okash_condition_black)
                )
            conditionText.append(" ")


            // Each name is appended and then linked. For example, with three templates A, B and C
            // the text reads as the prefix string, then "A & B & C".
            templateList.forEachIndexed { index, rsp ->
                val context=view.context
                val templateName=rsp.templateName
                conditionText.append(templateName)
                // The span covers exactly the name just appended. If the text is 10 characters
                // long before a 14-character name, the span runs from 10 to 24.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the " & " appended next from being pulled into
                // the link.
                conditionText.setSpan(TemplateSpan(
                        ResourcesCompat.getColor(context.resources, R.color.okash_theme, null),
                        rsp
                ) {templateRsp->
                    val activity=dialog.activity
                    // The contract page is only queued when the host activity is an
                    // OKashBaseActivity. The two analytics events below fire in either case.
                    if(activity is OKashBaseActivity){
                        // The URL is built at click time from contractParams and the clicked
                        // template's name, id and protocolKey. Each value is URL-encoded before it
                        // is joined.
                        activity.dialogManager.enqueueFragment(
                                ContractDialog.newInstance(
                                        WebUrls.contractUrl+
                                                "?prodId="+TextUtils2.urlEncode(contractParams.prodId)+
                                                "&term="+TextUtils2.urlEncode(contractParams.term)+
                                                "&amount="+TextUtils2.urlEncode(contractParams.amount)+
                                                "&termType="+TextUtils2.urlEncode(contractParams.termType)+
                                                "&couponId="+TextUtils2.urlEncode(contractParams.couponId)+
                                                "&templateName="+TextUtils2.urlEncode(templateRsp.templateName)+
                                                "&templateID="+TextUtils2.urlEncode(templateRsp.id)+
                                                "&protocolKey="+TextUtils2.urlEncode(templateRsp.protocolKey)+
                                                "&loanUseName="+TextUtils2.urlEncode(contractParams.loanUseName)+
                                                "&loanUseCode="+TextUtils2.urlEncode(contractParams.loanUseCode)+
                                                "&loanChannel="+TextUtils2.urlEncode(contractParams.loanChannel)+
                                                "&authId="+TextUtils2.urlEncode(contractParams.authId)
                                )
                        )
                    }
                    OKashAnalytics.trackLocalEvent("OK_loanconfirm_agree_click")
                    OKashAnalytics.reportOpayEvent("OK_offer_loanconfirm_click")
                },conditionText.length-templateName.length,conditionText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


                // The separator goes only between names, so the last name gets none.
                if(index<templateList.size-1){
                    conditionText.append(" & ")
                }
            }

            view.findViewById<TextView>(R.id.condition_tv).let {
                it.text=conditionText
                // LinkMovementMethod passes taps on the text to the ClickableSpans, so the links
                // respond to clicks.
                it.movementMethod=LinkMovementMethod.getInstance()
            }
            view.requestLayout()
        }
    }


    /**
     * Wires close and submit on the given view and returns the dialog. Storing it is left to
     * show().
     */
    fun createDialog(view:View,submit: () -> Unit):BackPressDialog{
        val dialog=BackPressDialog(activity, dialogOnBack = onBackPressed).apply {
            setContentView(view)
            // Clears the background of the bottom-sheet container when the dialog has one, so the
            // layout's own background shows.
            findViewById<View>(R.id.design_bottom_sheet)?.background = null

            view.findViewById<AppCompatImageView>(R.id.iv_close).setClickListener {
                // Analytics is recorded whether or not the caller handled the close.
                if(!onBackPressed.invoke()) dismiss()
                OKashAnalytics.trackLocalEvent("loan_product_confirm_cancel_click")
            }

            view.findViewById<TextView>(R.id.submit_tv).setClickListener {
                // The sheet is dismissed before submit runs, so onDialogDismiss fires first.
                dismiss()
                submit.invoke()
                OKashAnalytics.trackLocalEvent("loan_product_confirm_submit_click")
                OKashAnalytics.reportOpayEvent("OK_offer_takeloan_confirm_click")
            }

            setOnDismissListener { di->onDialogDismiss(di) }
        }
        return dialog
    }

    /**
     * Inflates a fresh layout on each call. Every call also adds one more templateList observer
     * tied to the activity.
     */
    fun createSheetView(amount:String,dataList:List<Trial>):View{
        val sheetView=activity.layoutInflater.inflate(R.layout.okash_dialog_okash_confirm_loan,null)
        sheetView.findViewById<TextView>(R.id.okash_confirm_loan_amount)?.text=AmountFormatter.formatNairaFromText(amount)

        var amountSum=0.0
        var couponSum=0.0
        dataList.forEach {
            amountSum+=it.amountDue
            couponSum+=it.couponAmount
        }

        // The repayment total is the sum of amountDue minus the sum of couponAmount. Dues of 5000
        // and 5200 with coupons of 0 and 300 give 9900. An empty list gives 0 and an empty due
        // date.
        sheetView.findViewById<TextView>(R.id.okash_total_repayment_amount)?.text=AmountFormatter.formatNaira(amountSum-couponSum)
        sheetView.findViewById<TextView>(R.id.okash_your_first_due_date)?.text=dataList.firstOrNull()?.newDueDate ?: ""

        sheetView.findViewById<CheckBox>(R.id.terms_of_service_cb).setOnCheckedChangeListener { button, checked ->
            onTermsCheckedChanged(sheetView,button,checked)
        }

        // LiveData observed with the activity as lifecycle owner. It delivers the value it holds
        // to a newly active observer, then each later emission.
        contractViewModel.templateList.observe(activity){rsp->
            updateConditions(sheetView,this,rsp)
        }

        // The channel label and the channel row are both shown only when channelItem is not null.
        sheetView.findViewById<TextView>(R.id.tv_disbursed_channel).setVisible(channelItem!=null)
        sheetView.findViewById<LinearLayout>(R.id.ll_disbursed_channel).setVisible(channelItem!=null)
        channelItem?.let {
            // The wallet channel has no account name to show and uses a wider letter spacing for
            // the account number than bank channels.
            if(it.loanChannelCode==LendingChannel.OPAY_WALLET.code){
                sheetView.findViewById<TextView>(R.id.tv_bank_account_name).hide()
                sheetView.findViewById<TextView>(R.id.tv_bank_account_num).letterSpacing=0.5f
            }else{
                sheetView.findViewById<TextView>(R.id.tv_bank_account_name).show()
                sheetView.findViewById<TextView>(R.id.tv_bank_account_num).letterSpacing=0.2f
            }

            sheetView.findViewById<TextView>(R.id.tv_bank_account_num).text=it.userChannelAccount
            sheetView.findViewById<TextView>(R.id.tv_bank_account_name).text=it.userChannelName

            sheetView.findViewById<TextView>(R.id.tv_bank_channel).text=it.loanChannelName
        }

        return sheetView
    }

    fun dismissDialog(){
        loanDialog?.dismiss()
    }

    /**
     * Returns false when no sheet has been created yet.
     */
    fun isDialogShowing():Boolean{
        return loanDialog?.isShowing ?: false
    }

    /**
     * Dismisses any open sheet first, so at most one sheet from this object is tracked and shown.
     */
    fun show(amount:String,dataList:List<Trial>,submit: () -> Unit){
        dismissDialog()
        loanDialog=createDialog(
                createSheetView(amount, dataList), submit
        )
        loanDialog?.show()

        // Returns early, without expanding or logging the show event, if the dialog has no
        // bottom-sheet container.
        val design_bottom_sheet = loanDialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return

        val bottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(design_bottom_sheet)

        // Opens fully expanded instead of at the peek height.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        OKashAnalytics.trackLocalEvent("OK_loanconfirm_show")

    }


    inner class TemplateSpan(
            private val color:Int,
            private val item:TemplateRsp,
            private val onClick:(TemplateRsp) -> Unit
    ):ClickableSpan(){
        override fun onClick(widget: View) {
            // ignore repeated clicks within 500 ms
            if (System.currentTimeMillis() - lastClickTime < 500) return
            onClick.invoke(item)
            // The time is stored after the callback runs. Because lastClickTime belongs to the
            // outer dialog, a click on a different link within 500 ms is dropped too.
            lastClickTime = System.currentTimeMillis()
        }

        /**
         * Draws each link underlined in the color passed in, which updateConditions sets to the
         * theme color.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText=true
            ds.color=color
        }
    }

}
