/*
 * Shows the user's cards in a RecyclerView fed by OKashCardListModel, along with its messages and
 * loading flag. The add button opens the card container activity on the add-card page. The
 * fragment reloads the list when a card-bound broadcast arrives, so a newly added card appears on
 * return. It reports analytics for the list being shown and for the add button being clicked.
 */
package team.okash.module.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import team.okash.analytics.OKashAnalytics
import team.okash.bean.CardItem
import team.okash.module.card.OKashCardContainerActivity
import team.okash.module.card.OKashCardPage
import unnamed.BaseListFragment
import unnamed.CardListAdapter
import unnamed.R
import unnamed.onClick

class OKashCardListFragment : BaseListFragment() {

    private var adapter: CardListAdapter? = null
    private val listModel by viewModels<OKashCardListModel>()

    /**
     * Each emission builds a new adapter and layout manager and then submits the list; a null list
     * is passed to submitList as is.
     */
    private fun updateCardList(cards: List<CardItem>?) {

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            this@OKashCardListFragment.adapter = CardListAdapter()
            this.adapter = this@OKashCardListFragment.adapter
            layoutManager = LinearLayoutManager(activity)
            this@OKashCardListFragment.adapter?.submitList(cards)
        }
    }

    /**
     * Errors from the model are shown through the base list fragment's error display, not as a
     * plain toast.
     */
    private fun showToast(message: String) {
        showErrorMsg(message)
    }

    private fun handleLoading(isLoading: Boolean) {
        setLoadingOverlay(isLoading)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.okash_fragment_okash_card_list, container, false)
    }

    override fun onBroadcastReceived(action: String?, intent: Intent?) {
        super.onBroadcastReceived(action, intent)
        // Only this exact action string triggers a reload; every other broadcast is left to the
        // base class.
        if (action == "team.okash.actioncard_binded_action") {
            listModel.loadCardList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.iv_add_card).onClick {
            OKashCardContainerActivity.start(activity, OKashCardPage.ADD_CARD)
            OKashAnalytics.reportOpayEvent("OK_cardlist_add_click")
        }
        observeModel()

        OKashAnalytics.reportOpayEvent("OK_cardlist_show")

    }

    private fun observeModel() {
        // The load is started before the observers attach; LiveData still delivers the latest
        // value to each observer once it becomes active, so an early result is not lost.
        listModel.loadCardList()
        listModel.cardList.observe(this, ::updateCardList)
        listModel.message.observe(this, ::showToast)
        listModel.loading.observe(this, ::handleLoading)
    }
}
