/*
 * Lists the OPay cards passed in through newInstance and lets the user bind them. setupData reads
 * the list back from the arguments, fills the adapter and changes the button text for more than
 * one card. The bind button sends bindOPayCards, and the loading, success and error LiveData are
 * observed with viewLifecycleOwner. A successful bind sends the local user_info_changed broadcast,
 * and "try another card" asks the parent OKashCardFragment to show its bind-card screen.
 */
package team.okash.module.card

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import team.okash.module.account.OKashCardFragment
import team.opay.okash.bean.OPayCardItem
import unnamed.BaseCardFragment
import unnamed.BindOPayCardsReq
import unnamed.OPayCardAdapter
import unnamed.R
import unnamed.setClickListener

class OKashAddOPayCardFragment : BaseCardFragment() {


    companion object {
        /**
         * The list is stored under "opay_card_list", the same key setupData reads from.
         */
        fun newInstance(list: ArrayList<OPayCardItem>): OKashAddOPayCardFragment {
            return OKashAddOPayCardFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("opay_card_list", list)
                }
            }
        }

        /**
         * The emitted value is ignored. With no activity, no broadcast is sent.
         */
        private fun OKashAddOPayCardFragment.notifyUserInfoChanged(value: Void?) {
            activity?.run {
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))
            } ?: return
        }

        private fun OKashAddOPayCardFragment.setLoading(it: Boolean) {
            setLoadingState(it)
        }
    }


    /**
     * Lazy, so initView and setupData both use this one adapter instance.
     */
    private val mAdapter: OPayCardAdapter by lazy { OPayCardAdapter() }
    private val viewModel: OKashBindCardModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.okash_fragment_add_opay_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupData()
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_opay_card).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // The safe cast means the tap does nothing unless the parent is an OKashCardFragment.
        requireView().findViewById<View>(R.id.tv_try_another_card).setClickListener {
            (parentFragment as? OKashCardFragment)?.showBindCard()
        }
        requireView().findViewById<View>(R.id.btn_bind_opay_card).setClickListener {
            viewModel.bindOPayCards(BindOPayCardsReq())
        }
        (parentFragment as? OKashCardFragment)?.styleActionBar()
    }

    private fun setupData() {
        (arguments?.getParcelableArrayList<OPayCardItem>("opay_card_list") ?: arrayListOf()).also {
            // Missing arguments count as an empty list, and then the adapter stays empty.
            // return@also leaves only this block, so the observers below are still registered.
            if (it.isEmpty()) return@also
            mAdapter.setData(it)
            // Two or more cards get the plural label; a single card keeps the text from the
            // layout.
            if (it.size > 1) {
                requireView().findViewById<Button>(R.id.btn_bind_opay_card).text =
                    getString(R.string.okash_use_these_cards)
            }
        }
        // Using viewLifecycleOwner removes these observers when the view is destroyed, so a
        // recreated view does not add duplicates.
        viewModel.oPayBindSuccess.observe(viewLifecycleOwner) { notifyUserInfoChanged(it) }
        viewModel.loading.observe(viewLifecycleOwner) {
            setLoading(it)
        }
        viewModel.paymentError.observe(viewLifecycleOwner) { showErrorMsg(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
