/*
 * Shows the account message screen: a swipe-to-refresh list backed by OKashMessageListModel, with
 * an empty-state view. onViewCreated styles the action bar, wires the adapter and refresh gesture,
 * then observes the model and starts the first load. Each new page list or error message
 * recomputes the empty state and stops the refresh spinner.
 */
package team.okash.module.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.okash_fragment_okash_message.*
import team.okash.analytics.OKashAnalytics
import unnamed.BaseFragment
import unnamed.OKashMessageAdapter
import unnamed.R
import unnamed.postOnMainThread
import unnamed.setVisible

class OKashMessageFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.okash_fragment_okash_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        action_bar.run {
            elevation = 0.0f
            setTitleColor(ResourcesCompat.getColor(resources, R.color.okash_color_white, null))
        }
        initViews()
        observeViewModel()

        OKashAnalytics.reportEvent("OK_account_message_show")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val listModel by viewModels<OKashMessageListModel>()

    private val mAdapter by lazy { OKashMessageAdapter() }

    private fun initViews() {
        val emptyDes = empty_layout.findViewById<TextView>(R.id.okash_empty_des)
        emptyDes.text = emptyDes.context.getString(R.string.okash_empty_message)
        rv_message.layoutManager = LinearLayoutManager(requireContext())
        rv_message.adapter = mAdapter

        swipe_refresh?.setColorSchemeResources(R.color.okash_text_666)
        // Pulling down rebuilds the whole paged list through the model, not just the next page.
        swipe_refresh?.setOnRefreshListener { listModel.refresh() }

    }

    private fun observeViewModel() {
        listModel.pagedList.observe(this) {
            mAdapter.submitList(it)
            updateEmptyState()
        }
        listModel.errorMessage.observe(this) { updateEmptyState() }

        // The spinner is turned on by hand because this first refresh() is called directly rather
        // than through the swipe gesture; updateEmptyState turns it off.
        swipe_refresh.isRefreshing = true
        listModel.refresh()
    }

    /**
     * Empty is judged from the model's current page list, and a missing list counts as empty. The
     * spinner is cleared with 800 passed as the delay, and the safe call skips it if the view is
     * gone by then.
     */
    private fun updateEmptyState() {
        empty_layout.setVisible(listModel.isListEmpty)
        postOnMainThread(800) {
            swipe_refresh?.isRefreshing = false
        }
    }
}
