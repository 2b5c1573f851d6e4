/*
 * The phone-number step of card verification. The submit button is enabled only while the field
 * has text. Pressing it shows loading and sends a VerifyCardRequest to the view model with step
 * SEND_PHONE, the trimmed number and the "reference_key" argument. When the view model's
 * bindSuccess emits, the fragment broadcasts a user-info change and finishes the host activity.
 * The "show_bind_card_dialog_type" broadcast also finishes the activity.
 */
package team.okash.module.cardverify

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.account.CardVerificationType
import team.okash.module.card.OKashBindCardModel
import unnamed.BaseCardFragment
import unnamed.addTextChangedListener
import unnamed.VerifyCardRequest
import unnamed.setClickListener

class OKashCardMobileFragment : BaseCardFragment() {
    private val viewModel: OKashBindCardModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.okash_fragment_okash_card_mobile, container, false)
    }

    override fun onBroadcastReceived(action: String?, data: Intent?) {
        if (action == "show_bind_card_dialog_type") {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<OKashActionBar>(R.id.action_bar).elevation = 0f
        requireView().findViewById<EditText>(R.id.et_phone_number).addTextChangedListener { s ->
            if (s != null) {
                // The check uses the raw text, so whitespace alone enables the button even though
                // the submitted value is trimmed.
                requireView().findViewById<Button>(R.id.btn_submit)?.isEnabled = s.isNotEmpty()
            }
        }
        requireView().findViewById<Button>(R.id.btn_submit).setClickListener {
            // Loading is switched on before the request, and nothing in this class switches it
            // off.
            setLoadingState(true)
            OKashAnalytics.trackLocalEvent("verification_submit_click")
            viewModel.verifyCard(
                VerifyCardRequest(
                    reference = arguments?.getString("reference_key"),
                    currentStep = CardVerificationType.SEND_PHONE.type,
                    submitValue = requireView().findViewById<EditText>(R.id.et_phone_number).text.toString().trim()
                ),
                this,
                3000
            )
        }
        // The observer is tied to the fragment's lifecycle and registered once per view creation,
        // after the click handler.
        viewModel.bindSuccess.observe(this, ::onUserInfoChanged)
    }

    private fun onUserInfoChanged(aVoid: Void?) {
        // Without an attached activity, nothing is broadcast and nothing is finished.
        val fragmentActivity = activity ?: return
        LocalBroadcastManager.getInstance(fragmentActivity)
            .sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))

        activity?.finish()
    }

    companion object {

        /**
         * The bundle is kept as the arguments, so it should carry "reference_key" for the request
         * built on submit.
         */
        fun newInstance(bundle: Bundle) = OKashCardMobileFragment().apply {
            arguments = bundle
        }
    }
}
