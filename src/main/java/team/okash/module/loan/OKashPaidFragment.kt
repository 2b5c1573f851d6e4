/*
 * Shows the outcome screen after a repayment and chooses the next step from the order's clearance
 * status. The Factory passes in the order and the payment result as serialized arguments, and
 * without both the view stays inert. The first tap on btn_next asks the activity-scoped repayment
 * view model for the order detail. The observed loopLoanItem answer then relabels the screen and
 * may rebind btn_next to lead either back to repayment or to a new loan. Each of those paths posts
 * an EventBus event and finishes the activity.
 */
package team.okash.module.loan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import team.okash.bean.LoopLoanItemReq
import team.okash.bean.LoopLoanItemRsp
import team.okash.bean.RepaymentOrder
import team.okash.eventbus.RepaySuccessEvent
import team.okash.module.loan.viewmodel.OKashGooglePlayReviewModel
import team.okash.module.loan.viewmodel.OKashRepaymentViewModel

import unnamed.AmountFormatter
import unnamed.BasePageFragment
import org.greenrobot.eventbus.EventBus
import unnamed.GetMoreLoanEvent
import unnamed.GoToRepaymentEvent
import unnamed.RepaymentListRefreshEvent
import team.okash.R.id as OKashIds
import team.okash.R.layout as OKashLayouts
import team.okash.R.string as OKashStrings
import unnamed.setClickListener

class OKashPaidFragment : BasePageFragment() {

    /**
     * Activity scope: loadOrderDetail and loopLoanItem go through the instance held by the host
     * activity, not one owned by this fragment.
     */
    private val viewModel: OKashRepaymentViewModel by activityViewModels()
    private val reviewModel: OKashGooglePlayReviewModel by viewModels()

    var repaymentOrder: RepaymentOrder? = null
    var repaySuccessEvent: RepaySuccessEvent? = null



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            OKashLayouts.okash_fragment_paid,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取传递的参数
        arguments?.getSerializable("REPAYMENT_ORDER")?.let {
            // A value of another type is ignored, which leaves the field null and leads to the
            // early return below.
            if (it is RepaymentOrder) {
                repaymentOrder = it
            }
        }
        // 获取传递的参数
        arguments?.getSerializable("REPAYMENT_STATUS")?.let {
            if (it is RepaySuccessEvent) {
                repaySuccessEvent = it
            }
        }
        // Both arguments are required; if either is missing, neither the click listener nor the
        // observer is set, so btn_next does nothing and the labels stay as inflated.
        if(repaymentOrder == null || repaySuccessEvent == null){
            return
        }

        requireView().findViewById<Button>(OKashIds.btn_next)?.setClickListener {
            // This listener is only the first step: bindRepaymentStatus replaces it once a
            // clearStatus of 0 or 1 comes back.
            viewModel.loadOrderDetail(LoopLoanItemReq(repaymentOrder?.applyId))
        }

        setupRepaymentViewModel()
    }

    private fun setupRepaymentViewModel() {

        viewModel.loopLoanItem.observe(viewLifecycleOwner) { loopLoanItemRsp ->
            bindRepaymentStatus(loopLoanItemRsp)
        }
    }

    private fun bindRepaymentStatus(loopLoanItemRsp: LoopLoanItemRsp) {
        // The payment is in: the repayment tab loads the order's new amount (or its end).
        EventBus.getDefault().post(RepaymentListRefreshEvent())
        // Only 0 and 1 are handled; for any other value only the amount is filled in, and btn_next
        // keeps re-requesting the order detail.
        if (loopLoanItemRsp.clearStatus == 0) {
            requireView().findViewById<TextView>(OKashIds.paid_state)?.text =
                getString(OKashStrings.okash_repay_congratulations)
            requireView().findViewById<Button>(OKashIds.btn_next)?.text =
                getString(OKashStrings.okash_go_to_repayment)
            requireView().findViewById<TextView>(OKashIds.paid_desc)?.text =
                getString(OKashStrings.okash_repay_success_tip)
            requireView().findViewById<Button>(OKashIds.btn_next)?.setClickListener {
                // 点击下一步
                EventBus.getDefault().post(GoToRepaymentEvent())
                activity?.finish()
            }
        } else if (loopLoanItemRsp.clearStatus == 1) {
            //clearStatus 还款结清状态: 0-未结清, 1-已结清
            requireView().findViewById<TextView>(OKashIds.paid_state)?.text =
                getString(OKashStrings.okash_repay_loan_settled)
            requireView().findViewById<Button>(OKashIds.btn_next)?.text =
                getString(OKashStrings.okash_get_more_loan)
            requireView().findViewById<TextView>(OKashIds.paid_desc)?.text =
                getString(OKashStrings.okash_repay_success_tip_new_offer)
            // The review prompt is requested only in the settled branch, keyed by the order's
            // applyId.
            reviewModel.askForReview(requireActivity(), repaymentOrder?.applyId.orEmpty())
            requireView().findViewById<Button>(OKashIds.btn_next)?.setClickListener {
                // 点击下一步
                EventBus.getDefault().post(GetMoreLoanEvent())
                activity?.finish()
            }
        }
        // Set for every status from the payment result, formatted as Naira; a missing total is
        // shown as a formatted 0.0.
        requireView().findViewById<TextView>(OKashIds.paid_repayment_amount)?.text =
            AmountFormatter.formatNaira(repaySuccessEvent?.totalAmount ?: 0.0)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(repaymentOrder: RepaymentOrder,payStatus: RepaySuccessEvent): OKashPaidFragment {
            val fragment = OKashPaidFragment()
            val bundle = Bundle()
            // These keys must match the ones read in onViewCreated, or the fragment takes its
            // early return.
            bundle.putSerializable("REPAYMENT_ORDER", repaymentOrder)
            bundle.putSerializable("REPAYMENT_STATUS", payStatus)
            fragment.arguments = bundle
            return fragment
        }
    }
}
