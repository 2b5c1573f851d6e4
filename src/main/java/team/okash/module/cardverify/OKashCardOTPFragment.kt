/*
 * The OTP step of card verification, following the same flow as the phone step but with a
 * different layout, field, step type and analytics event. Typing in the OTP field enables submit
 * while it is non-empty. Submitting shows loading and passes a SEND_OTP VerifyCardRequest with the
 * trimmed code and the "reference_key" argument to the view model. A bindSuccess emission
 * broadcasts a user-info change and finishes the host activity, as does the
 * "show_bind_card_dialog_type" broadcast.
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
import unnamed.BaseFragmentAlt
import unnamed.addTextChangedListener
import unnamed.VerifyCardRequest
import unnamed.setClickListener

class OKashCardOTPFragment : BaseFragmentAlt() {
    private val viewModel: OKashBindCardModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.okash_fragment_okash_card_otp, container, false)
    }

    override fun onBroadcastReceived(action: String?, data: Intent?) {
        if (action == "show_bind_card_dialog_type") {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<OKashActionBar>(R.id.action_bar).elevation = 0f
        requireView().findViewById<EditText>(R.id.et_otp).addTextChangedListener { s ->
            if (s != null) {
                // The button state follows the untrimmed text, so spaces alone enable it.
                requireView().findViewById<Button>(R.id.btn_submit)?.isEnabled = s.isNotEmpty()
            }
        }
        requireView().findViewById<Button>(R.id.btn_submit).setClickListener {
            // Loading starts before the view model call, and this class never clears it.
            setLoadingState(true)
            OKashAnalytics.trackLocalEvent("otp_submit_click")
            viewModel.verifyCard(
                VerifyCardRequest(
                    reference = arguments?.getString("reference_key"),
                    currentStep = CardVerificationType.SEND_OTP.type,
                    submitValue = requireView().findViewById<EditText>(R.id.et_otp).text.toString().trim()
                ),
                this,
                3000
            )
        }
        // The success handler ignores the emitted value and reacts only to the emission itself.
        viewModel.bindSuccess.observe(this, ::onUserInfoChanged)
    }

    private fun onUserInfoChanged(aVoid: Void?) {
        // If the fragment is already detached, the broadcast and finish are both skipped.
        val fragmentActivity = activity ?: return
        LocalBroadcastManager.getInstance(fragmentActivity)
            .sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))

        activity?.finish()
    }

    companion object {

        /**
         * The arguments are the given bundle unchanged, so the caller supplies "reference_key".
         */
        fun newInstance(bundle: Bundle) = OKashCardOTPFragment().apply {
            arguments = bundle
        }
    }
}
