/*
 * Lists repayment orders in a swipe-to-refresh RecyclerView and mirrors whether any exist in the
 * host activity's badge. Every reload calls loadLoopRepayments on this fragment's own view model.
 * A reload runs on view creation, when the tab is shown again, on a swipe, on the try-again text,
 * and on a RepaymentListRefreshEvent, such as the one OKashPaidFragment posts when an order detail
 * arrives. The observed orders list fills the adapter, toggles the empty layout and stops the
 * refresh spinner.
 */
package team.okash.module.loan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import org.greenrobot.eventbus.ThreadMode

import team.okash.OKashActivity
import team.okash.android.widget.OKashActionBar
import team.okash.bean.RepaymentOrder
import team.okash.module.loan.adapter.OKashRepaymentListAdapter
import team.okash.module.loan.viewmodel.OKashRepaymentViewModel

import unnamed.ApplicationHolder
import unnamed.BaseTabFragment
import team.okash.R.id as OKashIds
import team.okash.R.layout as OKashLayouts
import unnamed.RepaymentListRefreshEvent
import org.greenrobot.eventbus.Subscribe
import unnamed.hide
import unnamed.setClickListener
import unnamed.show

class OKashRepaymentFragment :BaseTabFragment(){

    /**
     * Owned by this fragment, so it is a separate instance from the activity-scoped one that
     * OKashPaidFragment uses.
     */
    private val viewModel: OKashRepaymentViewModel by viewModels()

    private val adapter by lazy {
        OKashRepaymentListAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            OKashLayouts.okash_fragment_repayment,
            container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    /**
     * The reload runs when the tab is shown again, not when it becomes hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.loadLoopRepayments()
        }
    }

    /**
     * Delivered on the main thread, so the reload starts there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(repaySuccessEvent: RepaymentListRefreshEvent) {
        viewModel.loadLoopRepayments()
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(OKashIds.loop_repay_list_rv).layoutManager =
            LinearLayoutManager(ApplicationHolder.application)
        requireView().findViewById<RecyclerView>(OKashIds.loop_repay_list_rv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(OKashIds.loop_repay_list_rv).adapter = adapter

        requireView().findViewById<OKashActionBar>(OKashIds.loop_repay_action_bar).setRootStartMargin(true)
        requireView().findViewById<TextView>(OKashIds.okash_repay_list_try_again)?.setClickListener {
            // A programmatic reload does not show the spinner or invoke the refresh listener by
            // itself, so the spinner is set by hand and refreshList is called directly.
            requireView().findViewById<SwipeRefreshLayout>(OKashIds.repayment_refresh).isRefreshing = true
            refreshList()
        }

        requireView().findViewById<SwipeRefreshLayout>(OKashIds.repayment_refresh).setOnRefreshListener {
            refreshList()
        }
    }

    private fun observeViewModel() {
        viewModel.orders.observe(viewLifecycleOwner) { data ->
            onListLoaded(data)
        }
        viewModel.failureVisible.observe(viewLifecycleOwner) { isLoading ->
            setLoadingState(isLoading)
        }
        viewModel.failureMessage.observe(viewLifecycleOwner) { message ->
            showErrorMsg(message)
        }
        // Initial load for the newly created view, issued after all three observers are attached.
        viewModel.loadLoopRepayments()
    }

    private fun onListLoaded(data: List<RepaymentOrder>) {
        // 更新 UI
        adapter.setData(data)
        // Example: an empty list hides the badge and shows the empty layout, while one or more
        // orders do the reverse. The cast assumes the host is OKashActivity and throws otherwise.
        if(data.isNotEmpty()){
            requireView().findViewById<ConstraintLayout>(OKashIds.repay_list_empty)?.hide()
            (activity as OKashActivity).showBadge()
        }else{
            (activity as OKashActivity).hideBadge()
            requireView().findViewById<ConstraintLayout>(OKashIds.repay_list_empty)?.show()
        }
        // The spinner is stopped only here, once a list arrives, whichever trigger started the
        // load.
        requireView().findViewById<SwipeRefreshLayout>(OKashIds.repayment_refresh).isRefreshing= false
    }

    private fun refreshList(){
        // The empty layout is hidden while loading, and onListLoaded shows it again if the new
        // list is empty.
        requireView().findViewById<ConstraintLayout>(OKashIds.repay_list_empty)?.hide()
        viewModel.loadLoopRepayments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(): OKashRepaymentFragment {
            return OKashRepaymentFragment()
        }
    }
}
