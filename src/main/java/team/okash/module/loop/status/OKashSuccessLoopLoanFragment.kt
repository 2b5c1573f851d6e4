/*
 * Shows a loan-success screen for a loop-loan item passed in the fragment arguments, then
 * refreshes it from a server page-status response. newInstance stores the item under "params_key".
 * onViewCreated reads it back, fills in the description, the amount and one button, shows a
 * review-guide dialog once per key, and then starts observing the funds view model. When a page
 * status arrives, showLoanDetail rewrites the same views and click handlers, so the server
 * response replaces the argument values.
 */
package team.okash.module.loop.status

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import team.okash.R
import team.okash.android.widget.OKashActionBar
import team.okash.bean.LoopLoanItemRsp
import team.okash.module.loan.viewmodel.OKashGetFundsViewModel
import team.okash.module.loan.viewmodel.OKashGooglePlayReviewModel
import team.okash.utils.createReviewGuideDialog
import unnamed.AmountFormatter
import unnamed.BaseAnalyticsFragment
import org.greenrobot.eventbus.EventBus
import unnamed.LoanDetailEvent
import unnamed.LoanSuccessEvent
import unnamed.PageStatusRequest
import unnamed.PageStatusRsp
import unnamed.PrefsStore
import unnamed.isLogEnabled
import unnamed.onClick

class OKashSuccessLoopLoanFragment : BaseAnalyticsFragment() {

    /**
     * Scoped to this fragment. It supplies the errors, the loading state and the page status that
     * observeViewModel subscribes to.
     */
    private val fundsViewModel by viewModels<OKashGetFundsViewModel>()
    private val reviewModel by viewModels<OKashGooglePlayReviewModel>()

    /**
     * Set from the arguments in onViewCreated. Its applyNo becomes the applyId of the page-status
     * request.
     */
    private var loanItem: LoopLoanItemRsp? = null

    companion object {
        /**
         * Puts the item in the arguments bundle, so it is restored when the fragment is recreated.
         * The key must match the one read in onViewCreated.
         */
        fun newInstance(loadDetail: LoopLoanItemRsp): OKashSuccessLoopLoanFragment {
            return OKashSuccessLoopLoanFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("params_key", loadDetail)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.okash_fragment_success_loop_loan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        // If the arguments lack the item, the whole let block is skipped: no views are filled, no
        // observers are attached and back navigation is not set.
        arguments?.getParcelable<LoopLoanItemRsp>("params_key")?.let { item ->
            loanItem = item
            if (loanItem == null) {
                if (isLogEnabled()) {
                    throw IllegalStateException("should never happen")
                }
                activity?.finish()
                return
            }

            item.copyWrite.let { copyWrite ->
                requireView().findViewById<TextView>(R.id.tv_success_des).apply {
                    // copyWrite is parsed as HTML, so markup in the text shows as formatting
                    // rather than as raw tags.
                    text = Html.fromHtml(copyWrite)
                }
            }

            // An empty amount string is shown as "0", so the formatter never receives "".
            val loanAmount = item.amount.ifEmpty { "0" }
            requireView().findViewById<TextView>(R.id.tv_loan_amount).apply {
                text = AmountFormatter.formatNairaFromText(loanAmount)
            }
            // 是否循环贷 显示的按钮不一样
            if (loanItem?.revolvingLoan == true) {
                requireView().findViewById<Button>(R.id.btn_success_view_detail).apply {
                    text = getString(R.string.okash_get_more_loan_)
                }
                requireView().findViewById<Button>(R.id.btn_success_view_detail)
                    .onClick {
                        EventBus.getDefault().post(LoanSuccessEvent())
                        activity?.finish()
                    }
            } else {
                requireView().findViewById<Button>(R.id.btn_success_view_detail).apply {
                    text = getString(R.string.okash_view_loan_detail)
                }
                requireView().findViewById<Button>(R.id.btn_success_view_detail)
                    .onClick {
                        EventBus.getDefault().post(LoanDetailEvent())
                        activity?.finish()
                    }
            }

            // show the remind dialog only once per user and loan.
            val dialogShown =
                "remind_dialog_show_${PrefsStore.loadUserId()}${item.applyNo}"
            // Only a false value (also the default when the key is unset) shows the dialog. The
            // flag is written right after showing it, so a later visit with the same user id and
            // applyNo skips it.
            if (PrefsStore.getBoolean2(dialogShown, false) == false) {
                // With no attached activity, this returns from the let block. The dialog, the
                // click handler below, the observers and back navigation are then all skipped.
                val context = activity ?: return@let
                showDialog(createReviewGuideDialog(context))
                PrefsStore.putBoolean2(dialogShown, true)
            }

            requireView().findViewById<Button>(R.id.btn_success_view_detail).onClick {
                // Picks the event the same way as the branches above: only revolvingLoan exactly
                // true posts LoanSuccessEvent.
                EventBus.getDefault().post(if (item.revolvingLoan == true) LoanSuccessEvent() else LoanDetailEvent())
                activity?.finish()
            }

            // Runs after the argument values are displayed, so a later page-status result
            // overwrites them.
            observeViewModel()
            setBackNavigation()
        }
    }

    private fun setBackNavigation() {
        requireView().findViewById<OKashActionBar>(R.id.status_action_bar)
            .setBackNavigationListener {
                activity?.onBackPressed()
            }
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        fundsViewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            showMessage(message)
        }
        fundsViewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            handleLoadingState(isLoading)
        }
        // The request carries the item's applyNo and the fixed status "loaned". A null loanItem
        // sends a null applyId.
        fundsViewModel.loadPageStatus(PageStatusRequest(applyId = loanItem?.applyNo, status = "loaned"))
        fundsViewModel.pageStatus.observe(viewLifecycleOwner) { result ->
            showLoanDetail(result)
        }
    }

    private fun showMessage(message: String) {
        showErrorMsg(message)
    }

    private fun handleLoadingState(isLoading: Boolean) {
        setLoadingState(isLoading)
    }

    /**
     * A null response shows an empty description and amount "0". The button takes the
     * non-revolving path, because revolvingLoan must be exactly true.
     */
    private fun showLoanDetail(rsp: PageStatusRsp?) {
        requireView().findViewById<TextView>(R.id.tv_success_des).apply {
            text = Html.fromHtml(rsp?.copywriting ?: "")
        }

        // Unlike onViewCreated, only a null amount falls back to "0". An empty string goes to the
        // formatter unchanged.
        val loanAmount = rsp?.amount ?: "0"
        requireView().findViewById<TextView>(R.id.tv_loan_amount).apply {
            text = AmountFormatter.formatNairaFromText(loanAmount)
        }
        if (rsp?.revolvingLoan == true) {
            requireView().findViewById<Button>(R.id.btn_success_view_detail).apply {
                text = getString(R.string.okash_get_more_loan_)
            }
            requireView().findViewById<Button>(R.id.btn_success_view_detail).onClick {
                EventBus.getDefault().post(LoanSuccessEvent())
                activity?.finish()
            }
        } else {
            requireView().findViewById<Button>(R.id.btn_success_view_detail).apply {
                text = getString(R.string.okash_view_loan_detail)
            }
            requireView().findViewById<Button>(R.id.btn_success_view_detail).onClick {
                EventBus.getDefault().post(LoanDetailEvent())
                activity?.finish()
            }
        }
    }

}
