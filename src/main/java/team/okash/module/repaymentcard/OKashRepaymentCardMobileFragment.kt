/*
 * Collects a phone number for a card verification step and sends it through an
 * OKashRepaymentBindCardModel owned by this fragment. Typing enables the submit button, and a
 * click shows loading and calls verifyCard. The model's loading LiveData then drives the progress
 * state, and its finishEvent broadcasts a user-info change and closes the host activity. The
 * reference key for the request arrives in the fragment arguments set by newInstance.
 */
package team.okash.module.repaymentcard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.account.CardVerificationType
import unnamed.BaseCardMobileFragment
import unnamed.R
import unnamed.VerifyCardRequest
import androidx.core.widget.doAfterTextChanged
import unnamed.setClickListener

class OKashRepaymentCardMobileFragment: BaseCardMobileFragment() {

    /**
     * viewModels() scopes this model to the fragment, so it is not shared with the OTP fragment or
     * the container activity.
     */
    private val model: OKashRepaymentBindCardModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.okash_fragment_okash_card_mobile, container, false)
    }

    override fun onLocalBroadcast(action: String?, intent: Intent?) {
        // This local broadcast closes the whole host activity, not just this fragment.
        if (action == "show_bind_card_dialog_type") {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<OKashActionBar>(R.id.action_bar).setElevation(0f)

        // The button's enabled state follows the raw text, while the value submitted below is
        // trimmed.
        requireView().findViewById<EditText>(R.id.et_phone_number).doAfterTextChanged {
            it ?: return@doAfterTextChanged
            this.view?.findViewById<Button?>(R.id.btn_submit)?.apply {
                isEnabled = it.isNotEmpty()
            }
        }

        requireView().findViewById<Button>(R.id.btn_submit).setClickListener {
            // Loading is shown at once. Later changes come from the model's loading LiveData
            // observed below.
            showLoading(true)
            OKashAnalytics.trackLocalEvent("verification_submit_click")
            model.verifyCard(
                VerifyCardRequest(
                    arguments?.getString("reference_key"),
                    CardVerificationType.SEND_PHONE.type,
                    requireView().findViewById<EditText>(R.id.et_phone_number).text.toString()
                        .trim()
                ),
                this,
                3000L
            )
        }

        model.finishEvent.observe(this) {
            activity?.let {
                // The broadcast is sent before the activity finishes. Neither step happens if the
                // fragment is no longer attached to an activity.
                LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))
                activity?.finish()
            }
        }
        model.loading.observe(this) {
            showLoading(it)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle should carry "reference_key", which the submit click reads.
         */
        fun newInstance(bundle: Bundle): OKashRepaymentCardMobileFragment {
            return OKashRepaymentCardMobileFragment().apply {
                arguments = bundle
            }
        }
    }
}
