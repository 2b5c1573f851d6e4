/*
 * Shows the withdrawal records as a paged list, or an empty-state text in its place, fed by a
 * WithdrawalViewModel shared with the host activity. onCreateView inflates the layout.
 * onViewCreated then attaches the adapter to the RecyclerView before it subscribes to the view
 * model, so pages arrive at a list that is already wired. Each PagedList from the view model goes
 * straight to the adapter, and each empty flag picks which of the two views is visible.
 */
package team.okash.module.invitation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridenia.cash.credit.okash.R
import team.okash.module.invitation.viewmodel.WithdrawalViewModel
import unnamed.BaseFragment
import unnamed.BonusItem
import unnamed.WithdrawalRecordAdapter

class OKashWithdrawalRecordFragment : BaseFragment() {
    /**
     * activityViewModels scopes the view model to the host activity, so other fragments in the
     * same activity observe the same record list and empty flag.
     */
    private val viewModel by activityViewModels<WithdrawalViewModel>()

    private val adapter = WithdrawalRecordAdapter()

    private fun submitList(list: PagedList<BonusItem>) {
        adapter.submitList(list)
    }


    /**
     * True shows the empty text and hides the list, false does the reverse. The views are looked
     * up on every call, and if the fragment has no view yet, the safe calls make this do nothing.
     */
    private fun updateEmptyState(empty: Boolean) {
        if (empty) {
            view?.findViewById<TextView>(R.id.withdrawal_record_empty_view)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.withdrawal_record_rv)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.withdrawal_record_empty_view)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.withdrawal_record_rv)?.visibility = View.VISIBLE
        }
    }

    private fun observeViewModel() {
        viewModel.withdrawalRecordList.observe(this, ::submitList)
        viewModel.withdrawalRecordEmpty.observe(this, ::updateEmptyState)
    }

    companion object {
        fun create(): OKashWithdrawalRecordFragment = OKashWithdrawalRecordFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.okash_fragment_withdraw_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must be set before observing, so the first submitted list has a RecyclerView
        // to render into.
        setupRecyclerView()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        view?.findViewById<RecyclerView>(R.id.withdrawal_record_rv)?.layoutManager = LinearLayoutManager(requireContext())
        view?.findViewById<RecyclerView>(R.id.withdrawal_record_rv)?.adapter = adapter
    }
}
