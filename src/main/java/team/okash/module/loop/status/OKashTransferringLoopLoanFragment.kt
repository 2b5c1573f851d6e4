/*
 * Shows the progress screen of a loop loan being transferred. It reads the loan passed in its
 * arguments, shows that loan's description and naira amount, then asks the funds view model for
 * the "loaning" page status. Both view models report back through LiveData observers registered in
 * setViewModel. Funds results replace the description and amount, while the account view model's
 * results fill an optional coupon header and a note row. Messages and loading states from both go
 * to the base fragment's error and loading handlers.
 */
package team.okash.module.loop.status

import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import kotlinx.android.synthetic.main.okash_fragment_estimation_loop_loan.*
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.bean.LoopLoanItemRsp
import team.okash.module.loan.dialog.OKashLoanNoteDialog
import team.okash.module.loan.viewmodel.OKashGetFundsViewModel
import team.okash.module.loan.viewmodel.OKashOpayAccountViewModel
import unnamed.AmountFormatter
import unnamed.BaseAnalyticsFragment
import unnamed.JumpHelper
import unnamed.NoUsedCoupon
import unnamed.PageStatusRequest
import unnamed.PageStatusRsp
import unnamed.UsedCoupon
import unnamed.VerticallyCenteredSpan
import unnamed.setClickListener
import unnamed.show

class OKashTransferringLoopLoanFragment : BaseAnalyticsFragment() {

    /**
     * Both view models are created lazily by viewModels(), so they are scoped to this fragment and
     * kept across configuration changes.
     */
    val opayAccountViewModel: OKashOpayAccountViewModel by viewModels()
    val fundsViewModel: OKashGetFundsViewModel by viewModels()

    /**
     * Must be called from onViewCreated or later, because viewLifecycleOwner exists only while the
     * fragment has a view. Binding to it drops these observers when the view is destroyed.
     */
    fun setViewModel() {
        // GetFunds View Model
        fundsViewModel.apply {
            toastMessage.observe(viewLifecycleOwner) { handleToastMessage(it) }
            loadingState.observe(viewLifecycleOwner) { handleLoadingState(it) }
            pageStatus.observe(viewLifecycleOwner) { handlePageStatus(it) }
        }

        // Opay Create Account View Model
        opayAccountViewModel.apply {
            failureMessage.observe(viewLifecycleOwner) { handleToastMessage(it) }
            failureVisible.observe(viewLifecycleOwner) { handleLoadingState(it) }
            loanCopyWriting.observe(viewLifecycleOwner) { handleCouponInfo(it) }
            loanInfo.observe(viewLifecycleOwner) { handleNodeInfo(it) }
        }
    }

    private fun handleToastMessage(message: String) {
        showErrorMsg(message)
    }

    private fun handleLoadingState(isLoading: Boolean) {
        setLoadingState(isLoading)
    }

    /**
     * A null status clears the description and shows the amount formatted from "0". Otherwise the
     * server copy is rendered as HTML.
     */
    private fun handlePageStatus(status: PageStatusRsp?) {
        // copyWriting under the Approved item
        tv_process_description.text = Html.fromHtml(status?.copywriting ?: "")

        // Approved amount for the loan, in naira
        tv_processing_total_amount.text = AmountFormatter.formatNairaFromText(status?.amount ?: "0")
    }

    /**
     * Does nothing when couponValue is empty, so the stub stays uninflated and no coupon show
     * event is reported.
     */
    private fun handleCouponInfo(couponInfo: UsedCoupon) {
        if (!TextUtils.isEmpty(couponInfo.couponValue)) {
            processing_header_coupon?.inflate()
            // The coupon views live in the stub's layout and only exist once it is inflated
            view?.findViewById<TextView>(R.id.process_coupon_value)?.text = when (couponInfo.symbol) {
                // Symbol 1 marks a percentage, so a value of "10" is shown as "10%".
                1 -> {
                    val percentStr = "${couponInfo.couponValue}%"
                    val percentIndex = percentStr.length - 2
                    SpannableString(percentStr).apply {
                        setSpan(RelativeSizeSpan(0.5f), percentIndex, percentIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        setSpan(VerticallyCenteredSpan(), percentIndex, percentIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                }
                // Symbol 2 is a naira amount formatted as a spannable by AmountFormatter. Any
                // other symbol shows the raw value.
                2 -> {
                    AmountFormatter.spannableNairaFromText(couponInfo.couponValue)
                }
                else -> {
                    couponInfo.couponValue
                }
            }
            view?.findViewById<TextView>(R.id.process_coupon_header)?.text = couponInfo.header
            view?.findViewById<TextView>(R.id.process_coupon_noted)?.text = couponInfo.noted
            view?.findViewById<TextView>(R.id.process_coupon_down_text)?.text = couponInfo.downText
            // Reported for each non-empty coupon emission, after all four texts are set.
            OKashAnalytics.reportOpayEvent("OK_loanprogress_coupon_show")
        }
    }

    private fun handleNodeInfo(loanNode: NoUsedCoupon) {
        // The row shows if either noted or clickText has text and hides only when both are empty.
        // For example, noted "" with clickText "Details" still shows it.
        if (!(TextUtils.isEmpty(loanNode.noted) && TextUtils.isEmpty(loanNode.clickText))) {
            ll_note_content.show()
            tv_note_content?.text = Html.fromHtml(loanNode.noted)
            tv_click_span?.text = Html.fromHtml(loanNode.clickText)
            // The link gets a listener only when both type and url are non-empty. Otherwise its
            // text is shown but not clickable.
            if (!(TextUtils.isEmpty(loanNode.type) || TextUtils.isEmpty(loanNode.url))) {
                tv_click_span?.setClickListener {
                    // Type "1" opens the url in an in-app dialog; any other type is passed with
                    // the url to JumpHelper.
                    if (TextUtils.equals(loanNode.type, "1")) {
                        showCustomDialog(OKashLoanNoteDialog.newInstance(loanNode.url))
                    } else {
                        // activity is null once the fragment is detached, and then the jump is
                        // skipped while the click is still reported.
                        activity?.let {
                            JumpHelper.openJump(it, loanNode.type, loanNode.url)
                        }
                    }
                    OKashAnalytics.reportOpayEvent(
                        "OK_loanprogress_note_click"
                    )
                }
            }
            // Reported each time a non-empty note is shown, whether or not it is clickable.
            OKashAnalytics.reportOpayEvent("OK_loanprogress_note_show")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.okash_fragment_estimation_loop_loan, container, false)
    }

    /**
     * Observers are registered before loadPageStatus so its result reaches handlePageStatus. Until
     * then, the loan's own copy and amount are shown, and handlePageStatus overwrites both when
     * the page status arrives. The argument key must match newInstance, and a missing argument
     * sends a null applyId.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Extra info about the loan
        val loanDetail = arguments?.getParcelable<LoopLoanItemRsp>("params_key")

        // Observe the results of the loan query
        setViewModel()

        // Starts to query the Page's information
        fundsViewModel.loadPageStatus(
            PageStatusRequest(
                applyId = loanDetail?.applyNo,
                status = "loaning"
            )
        )

        // copyWriting under the Approved item
        tv_process_description.text = Html.fromHtml(loanDetail?.copyWrite ?: "")

        // Approved amount for the loan, in naira
        tv_processing_total_amount.text = AmountFormatter.formatNairaFromText(loanDetail?.amount ?: "0")

        // Back in the action bar uses the activity's normal back handling.
        status_action_bar.setBackNavigationListener {
            activity?.onBackPressed()
        }

        // Finishes the whole hosting activity rather than just removing this fragment.
        btn_fragment_processing.setClickListener {
            activity?.finish()
        }
    }

    companion object {
        /**
         * Create a new instance of OKashTransferringLoopLoanFragment.
         * @param loadDetail Details about the loan.
         */
        fun newInstance(loadDetail: LoopLoanItemRsp): OKashTransferringLoopLoanFragment {
            // Stores the loan under "params_key", the key onViewCreated reads back.
            val args = Bundle().apply {
                putParcelable("params_key", loadDetail)
            }
            return OKashTransferringLoopLoanFragment().apply {
                arguments = args
            }
        }
    }
}
