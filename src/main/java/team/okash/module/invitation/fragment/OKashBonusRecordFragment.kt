/*
 * Shows bonus records from the activity-scoped WithdrawalViewModel in a vertical list.
 * onViewCreated first attaches the layout manager and adapter to the RecyclerView, then observes
 * bonusRecordList, and every list it emits is passed to the adapter's submitList.
 */
package team.okash.module.invitation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import team.okash.R
import team.okash.module.invitation.viewmodel.WithdrawalViewModel
import unnamed.BaseFragment2
import unnamed.BonusRecordAdapter

class OKashBonusRecordFragment : BaseFragment2() {

    /**
     * activityViewModels gives this fragment the instance owned by the host activity, so records
     * loaded through that activity or its other fragments show up here.
     */
    private val viewModel: WithdrawalViewModel by activityViewModels()
    private val adapter = BonusRecordAdapter()


    companion object {
        fun newInstance() = OKashBonusRecordFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.okash_fragment_bonus_record,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        observeRecords()

    }


    private fun observeRecords() {
        // The observer is tied to the fragment's own lifecycle rather than to its view's
        // lifecycle.
        viewModel.bonusRecordList.observe(this, {
            adapter.submitList(it)
        })
    }

    private fun setupRecyclerView() {

        // view is already set because this runs from onViewCreated. The safe calls only skip setup
        // if bonus_record_rv is absent from the layout.
        view?.findViewById<RecyclerView>(R.id.bonus_record_rv)?.layoutManager =
            LinearLayoutManager(requireContext())

        view?.findViewById<RecyclerView>(R.id.bonus_record_rv)?.adapter = adapter
    }
}
