/*
 * Shows one loan's amount, stages, coupon, payable amount and stage list, plus the contracts for
 * it, on top of the loan list. The selected loan arrives through the activity-scoped
 * LoanHistoryRootViewModel.refreshEvent. onViewCreated sets up the lists, then the observer fills
 * the header and stage list through showLoanDetail, clears the event and asks ContractViewModel
 * for the contracts of that applyId. Contract results come back through onContractsChanged, and
 * tapping a contract opens its web page via ProtocolClickListener.
 */
package team.okash.module.loan_history.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.contract.ContractViewModel
import team.okash.module.contract.OKashContractAdapter
import team.okash.module.loan_history.viewmodel.LoanHistoryRootViewModel
import team.okash.module.web.OKashWebActivity
import unnamed.AmountFormatter
import unnamed.BaseDetailFragment
import unnamed.BaseListAdapter
import unnamed.ContractRsp
import unnamed.LoanHistoryItem
import unnamed.LoanStageAdapter
import unnamed.TextUtils2
import unnamed.TopSpaceDecoration
import unnamed.dpToPx
import unnamed.WebUrls
import unnamed.setVisible

class OKashLoanHistoryDetailFragment : BaseDetailFragment() {

    /**
     * Shared with the parent fragment at activity scope, so the item the parent reacted to is the
     * one read here.
     */
    private val rootViewModel by activityViewModels<LoanHistoryRootViewModel>()
    private val contractViewModel by viewModels<ContractViewModel>()

    private val contractAdapter by lazy {
        OKashContractAdapter(ProtocolClickListener())
    }
    /**
     * Assigned in showLoanDetail; reading it before the first loan arrives throws.
     */
    lateinit var adapter: LoanStageAdapter

    companion object {

        fun newInstance() = OKashLoanHistoryDetailFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.okash_fragment_loan_history_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)

        // LiveData hands a newly registered observer the current value, so a loan posted before
        // this fragment existed is still received here.
        rootViewModel.refreshEvent.observe(this) { loanHistory ->
            if (loanHistory == null) {
                return@observe
            }
            showLoanDetail(loanHistory)
            // Consume the event so it is not shown again
            rootViewModel.refreshEvent.value = null
            // applyId is read from the local copy because the event was just cleared; an absent id
            // becomes an empty string.
            loadContracts(loanHistory.applyId.orEmpty())
        }
    }

    private fun setupViews(view: View) {
        // The parent adds this fragment over the list in the same container rather than replacing
        // it, so the root consumes touches that would otherwise reach the list rows below.
        view.setOnTouchListener(TouchBlocker())
        val actionBar = requireView().findViewById<OKashActionBar>(R.id.loan_history_detail_action_bar)
        actionBar.setTitleColor(
            ResourcesCompat.getColor(
                actionBar.resources,
                R.color.white,
                null
            )
        )
        requireView().findViewById<RecyclerView>(R.id.loan_history_detail_list)?.layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.loan_history_detail_list)?.addItemDecoration(
            TopSpaceDecoration(8f.dpToPx(requireContext()))
        )
        // Inside apply, adapter and context resolve to the RecyclerView's own properties, not to
        // this fragment's adapter field or context.
        view.findViewById<RecyclerView>(R.id.contract_rv).apply {
            adapter = contractAdapter
            context?.let {
                layoutManager = LinearLayoutManager(it)
            }
        }
    }

    private fun loadContracts(applyId: String) {
        contractViewModel.contractList.observe(this) {
            onContractsChanged(it)
        }
        contractViewModel.loadContracts(applyId)
    }

    /**
     * The contract section is shown only for a non-empty list, and the show event is tracked only
     * then, once per delivered list.
     */
    private fun onContractsChanged(contracts: List<ContractRsp>) {
        contractAdapter.setData(contracts)
        view?.findViewById<LinearLayout>(R.id.ll_contract)
            ?.setVisible(contracts.isNotEmpty())
        if (contracts.isNotEmpty()) {
            OKashAnalytics.trackLocalEvent("OK_loandetail_loanagree_show")
        }
    }

    private fun showLoanDetail(loanHistory: LoanHistoryItem) {
        // A fresh LoanStageAdapter is built for each loan shown and replaces the previous one on
        // the stage list.
        adapter = LoanStageAdapter()
        adapter.setData(loanHistory.details.orEmpty())
        view?.findViewById<RecyclerView>(R.id.loan_history_detail_list)?.adapter = adapter
        view?.findViewById<TextView>(R.id.okash_header_loan_amount_value)?.text =
            AmountFormatter.formatNairaFromText(loanHistory.loanAmount.orEmpty())

        view?.findViewById<TextView>(R.id.okash_header_stages_value)?.text =
            "${loanHistory.stages}"

        val coupons = loanHistory.coupons
        // Only the first coupon's name is shown, and the amount next to it comes from couponAmount
        // on the loan, not from the coupon; with no coupons, both label and value are hidden.
        if (coupons.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.okash_limit_credit_coupon)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.okash_limit_credit_coupon_value)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.okash_limit_credit_coupon)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.okash_limit_credit_coupon)?.text = coupons[0].name
            view?.findViewById<TextView>(R.id.okash_limit_credit_coupon_value)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.okash_limit_credit_coupon_value)?.text =
                AmountFormatter.formatNairaFromText(loanHistory.couponAmount.orEmpty())
        }

        view?.findViewById<TextView>(R.id.okash_header_payable_amount_value)?.text =
            AmountFormatter.formatNairaFromText(loanHistory.payableAmount.orEmpty())
    }

    inner class ProtocolClickListener : BaseListAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Returns without action when the fragment is not attached to a context.
            val ctx = context ?: return
            // The URL is contractUrl with the query parameters protocolNo, source=detail and
            // templateName, with the two item values URL-encoded through TextUtils2.
            OKashWebActivity.startWithUrl(
                ctx,
                WebUrls.contractUrl + "?protocolNo=" +
                    contractAdapter.getItem(position)?.protocolNo?.let {
                        TextUtils2.urlEncode(it)
                    } + "&source=detail&templateName=" + TextUtils2.urlEncode(
                    contractAdapter.getItem(
                        position
                    )?.templateName
                )
            )
            OKashAnalytics.trackLocalEvent("OK_loandetail_loanagree_click")
        }
    }

    // Consumes touches so they do not reach the fragment underneath
    class TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }
}
