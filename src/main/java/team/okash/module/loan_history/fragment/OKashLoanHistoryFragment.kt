/*
 * Hosts the loan-history screens in one child container. The list fragment is added once, and each
 * non-null loan posted to the activity-scoped refreshEvent stacks a detail fragment over it with a
 * back-stack entry. consumeBackPress lets the host activity's back handling pop that detail first.
 */
package team.okash.module.loan_history.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import team.okash.R
import team.okash.module.account.OKashAccountContainerActivity
import team.okash.module.loan_history.viewmodel.LoanHistoryRootViewModel
import unnamed.BaseListFragment
import unnamed.LoanHistoryItem

class OKashLoanHistoryFragment : BaseListFragment(), OKashAccountContainerActivity.BackInterceptor {

    private val rootViewModel by activityViewModels<LoanHistoryRootViewModel>()

    companion object {

        fun newInstance() = OKashLoanHistoryFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.okash_fragment_loan_history, container, false)
    }

    override fun consumeBackPress(): Boolean {
        // A list plus an open detail gives two children, so back pops the detail and is consumed;
        // with only the list, false leaves back handling to the activity.
        return if (childFragmentManager.fragments.size > 1) {
            childFragmentManager.popBackStack()
            true
        } else false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child FragmentManager restores the list itself, so the list is
        // added only when the container is empty, which avoids a duplicate.
        if (childFragmentManager.findFragmentById(R.id.okash_loan_history_container) == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.okash_loan_history_container, OKashLoanHistoryListFragment.newInstance())
            transaction.commit()
        }

        rootViewModel.refreshEvent.observe(this) {
            onLoanSelected(it)
        }
    }

    private fun onLoanSelected(loanHistory: LoanHistoryItem?) {
        // Null is posted when the detail fragment consumes the event; ignoring it keeps a second
        // detail from being added.
        if (loanHistory == null) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.okash_loan_history_container, OKashLoanHistoryDetailFragment.newInstance())
        transaction.addToBackStack("OKashLoanHistoryDetailFragment")
        transaction.commit()
    }
}
