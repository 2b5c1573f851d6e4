/*
 * Collects a card PIN, sends it for verification and closes the host activity once binding
 * succeeds. Typing in the PIN field toggles the submit button. A click puts the screen into its
 * loading state, logs an analytics event and asks the view model to verify a SEND_PIN request
 * built from the "reference_key" argument. The bindSuccess observer then broadcasts a user-info
 * change and finishes the activity. A "show_bind_card_dialog_type" broadcast also finishes it.
 */
package team.okash.module.cardverify

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.android.synthetic.main.okash_fragment_okash_card_pin.*
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.account.CardVerificationType
import team.okash.module.card.OKashBindCardModel
import unnamed.BaseCardFragment
import unnamed.R
import unnamed.VerifyCardRequest
import unnamed.addTextChangedListener
import unnamed.setClickListener

class OKashCardPINFragment : BaseCardFragment() {

    private val viewModel by viewModels<OKashBindCardModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.okash_fragment_okash_card_pin, container, false)

    override fun onBroadcastReceived(action: String?, intent: Intent?) {
        // Any other broadcast action is ignored here.
        if (action == "show_bind_card_dialog_type") {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<OKashActionBar>(R.id.action_bar).elevation = 0F
        et_pin.addTextChangedListener {
            it?.let {
                // Any non-empty text enables the button, including text made only of spaces, which
                // the trim below strips before sending.
                btn_submit?.isEnabled = it.isNotEmpty()
            }
        }
        btn_submit.setClickListener {
            setLoadingState(true)
            OKashAnalytics.trackLocalEvent("pin_submit_click")
            // The request is passed together with this fragment and a 3000 ms delay.
            viewModel.verifyCard(
                VerifyCardRequest(
                    arguments?.getString("reference_key"),
                    CardVerificationType.SEND_PIN.type,
                    et_pin.text.toString().trim()
                ), this, delay = 3000L
            )
        }
        viewModel.bindSuccess.observe(this, this::onBindCardDone)
    }

    private fun onBindCardDone(t: Void?) {
        // Returns without broadcasting when the fragment is no longer attached, because the
        // broadcast manager needs a context.
        val context = activity ?: return
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))
        activity?.finish()
    }

    companion object {
        /**
         * The bundle becomes the arguments unchanged, so it must carry "reference_key" for the
         * submit request.
         */
        fun newInstance(bundle: Bundle): OKashCardPINFragment {
            return OKashCardPINFragment().apply {
                arguments = bundle
            }
        }
    }
}
