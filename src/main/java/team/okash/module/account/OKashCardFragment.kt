/*
 * Hosts a child fragment in the card container and picks it from the user's OPay cards, as
 * reported by OKashBindCardModel. With no cards it shows the bind-card screen; otherwise it shows
 * the add-OPay-card screen built from the card list. onViewCreated wires the action bar's back
 * button, then observeModel attaches the observers before starting the fetch.
 */
package team.okash.module.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import team.okash.android.widget.OKashActionBar
import team.okash.module.card.OKashAddOPayCardFragment
import team.okash.module.card.OKashBindCardModel
import team.opay.okash.bean.OPayCardItem
import team.okash.utils.hideKeyboard
import unnamed.OKashBaseFragment
import unnamed.R
import unnamed.hide

class OKashCardFragment : OKashBaseFragment() {
    private val cardModel by viewModels<OKashBindCardModel>()

    private fun handleCardList(opayCards: ArrayList<OPayCardItem>?) {
        // A null list and an empty list are treated the same way.
        if (opayCards.isNullOrEmpty()) {
            replaceFragment(OKashBindCardFragment())
        } else {
            replaceFragment(OKashAddOPayCardFragment.newInstance(opayCards))
        }
    }

    private fun handleVerifyChange(isLoading: Boolean) {
        setLoadingState(isLoading)
    }

    /**
     * Uses safe calls, so it does nothing when called before the view exists or after it is
     * destroyed.
     */
    fun styleActionBar() {
        view?.findViewById<OKashActionBar>(R.id.card_page_action_bar)?.hide()
    }

    fun replaceFragment(fragment: Fragment) {
        try {
            // Skips the swap when the fragment is detached, because childFragmentManager is
            // unusable then; any exception thrown while committing is caught and the swap is
            // dropped.
            if (!isAdded) {
                return
            }
            childFragmentManager.beginTransaction().apply {
                replace(R.id.card_container, fragment)
                commit()
            }
        } catch (e: Exception) {
        }
    }

    fun showBindCard() {
        replaceFragment(OKashBindCardFragment())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.okash_fragment_okash_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<OKashActionBar>(R.id.card_page_action_bar)
            .setBackNavigationListener {

                // The keyboard is hidden before going back so it does not stay open over the
                // previous screen.
                activity?.hideKeyboard()
                activity?.onBackPressed()
            }
        observeModel()
    }

    private fun observeModel() {
        cardModel.opayCards.observe(this, ::handleCardList)
        cardModel.loading.observe(this, ::handleVerifyChange)

        // The fetch starts after both observers are attached; the model's card list then picks the
        // child screen.
        cardModel.fetchOPayCards()
    }

    companion object {
        fun create(): OKashCardFragment = OKashCardFragment()
    }
}
