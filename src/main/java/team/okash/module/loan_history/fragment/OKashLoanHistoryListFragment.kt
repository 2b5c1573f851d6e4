/*
 * Shows the user's loan history as a paged list with swipe-to-refresh, and switches to an
 * empty-state layout when there is nothing to show. onViewCreated sets up the views first, then
 * observes LoanHistoryViewModel's paged list and the data source factory's load-end flag. The
 * refresh spinner is turned on when observing starts and is turned off only when that flag reports
 * the first page's result. An item click is published to the activity-scoped
 * LoanHistoryRootViewModel rather than handled here.
 */
package team.okash.module.loan_history.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.loan_history.adapter.LoanHistoriesAdapter
import team.okash.module.loan_history.viewmodel.LoanHistoryRootViewModel
import team.okash.module.loan_history.viewmodel.LoanHistoryViewModel
import unnamed.BaseFragment
import unnamed.FixedViewTypeAdapter
import unnamed.LoanHistoryItem
import unnamed.R
import unnamed.TopSpaceDecoration
import unnamed.dpToPx

/**
 * @desc loan history fragment
 */
class OKashLoanHistoryListFragment : BaseFragment(), LoanHistoriesAdapter.OnItemClickListener {
    companion object {
        fun newInstance() = OKashLoanHistoryListFragment()
    }

    /**
     * Created once per fragment instance. It is put back on the RecyclerView with every new paged
     * list, because the empty-state path may have replaced it.
     */
    private val adapter = LoanHistoriesAdapter(this)
    private val viewModel by viewModels<LoanHistoryViewModel>()
    /**
     * Shared with the host activity, so other fragments of that activity see the same
     * refreshEvent.
     */
    private val rootViewModel by activityViewModels<LoanHistoryRootViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.okash_fragment_loan_history_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModels()
        OKashAnalytics.reportEvent("OK_account_loanhistory_show")
    }

    override fun onItemClick(position: Int, item: LoanHistoryItem) {
        // Assigning value directly is only valid on the main thread, which is where click
        // callbacks run.
        rootViewModel.refreshEvent.value = item
    }

    private fun setupViews() {
        requireView().findViewById<OKashActionBar>(R.id.loan_history_list_action_bar).apply {
            this.setTitleColor(ResourcesCompat.getColor(this.resources, R.color.white, null))
        }

        requireView().findViewById<RecyclerView>(R.id.loan_history_list)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
        }

        requireView().findViewById<RecyclerView>(R.id.loan_history_list)?.apply {
            addItemDecoration(TopSpaceDecoration(8f.dpToPx(requireContext())))
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.loan_history_list_refresh_layout)
            ?.setOnRefreshListener {
                onRefresh()
            }
    }

    private fun observeViewModels() {
        // Shown up front and cleared only by onEmptyStateChanged, so it stays visible until the
        // first page loads, comes back empty, or fails.
        requireView().findViewById<SwipeRefreshLayout>(R.id.loan_history_list_refresh_layout)?.isRefreshing =
            true
        // The observers are bound to the fragment's lifecycle, not the view's, which is why both
        // callbacks look up views through the nullable view.
        viewModel.pagedList.observe(this, ::onLoanHistoriesChanged)
        viewModel.dataSourceFactory.loadEndLiveData.observe(this, ::onEmptyStateChanged)
    }

    private fun onRefresh() {
        // The spinner from the swipe gesture is cleared only when loadEndLiveData emits again.
        viewModel.refresh()
    }

    private fun onLoanHistoriesChanged(pagedList: PagedList<LoanHistoryItem>?) {
        // The view may already be gone when the list arrives
        view?.findViewById<RecyclerView>(R.id.loan_history_list)?.apply {
            adapter = this@OKashLoanHistoryListFragment.adapter
        }
        // Submitting null clears the adapter's current list.
        adapter.submitList(pagedList)
    }

    private fun onEmptyStateChanged(empty: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.loan_history_list_refresh_layout)?.isRefreshing =
            false
        // A non-empty result keeps whatever adapter is attached.
        if (!empty) return
        view?.findViewById<RecyclerView>(R.id.loan_history_list)?.apply {
            // This replaces the paging adapter, and the next pagedList emission swaps it back
            // through onLoanHistoriesChanged.
            adapter = FixedViewTypeAdapter(R.layout.okash_loan_histories_empty)
        }
    }
}
