/*
 * Reads the verify_type and reference_key extras, builds the matching step fragment with the
 * reference in its arguments and puts it in fl_container. The static start launches this activity
 * and, when the caller is itself this activity, finishes the caller, so one verification step is
 * open at a time. The activity closes on a RepaySuccessEvent from EventBus or on a
 * show_bind_card_dialog_type broadcast.
 */
package team.okash.module.repaymentcard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.eventbus.RepaySuccessEvent
import team.okash.module.account.CardVerificationType
import unnamed.ContainerBaseActivity
import unnamed.R
import unnamed.isLogEnabled

/**
 * Hosts one verification step (OTP, PIN, phone or the bank's web page) of a repayment card. The
 * step and the charge reference come as extras; a new step replaces this screen.
 */
class OKashRepaymentCardVerifyContainerActivity : ContainerBaseActivity(R.layout.okash_activity_container) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the step that was already added; adding it
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return
        }
        val bundle = Bundle().apply { putString("reference_key", intent.getStringExtra("reference_key")) }
        // A missing verify_type extra gives null, which falls to the else branch.
        val fragment: Fragment = when (intent.getSerializableExtra("verify_type") as CardVerificationType?) {
            CardVerificationType.SEND_OTP -> OKashRepaymentCardOTPFragment.newInstance(bundle)
            CardVerificationType.SEND_PIN -> OKashRepaymentCardPINFragment.newInstance(bundle)
            CardVerificationType.SEND_PHONE -> OKashRepaymentCardMobileFragment.newInstance(bundle)
            // For this step the message extra carries the page URL, which newInstance stores as
            // web_url_key.
            CardVerificationType.OPEN_URL ->
                OKashRepaymentCardWebFragment.newInstance(bundle, intent.getStringExtra("message_key"))
            else -> {
                // Only the four input steps are started here.
                check(!isLogEnabled()) { "unexpected verify step" }
                // When logging is on, the check above throws instead of reaching this finish.
                finish()
                return
            }
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RepaySuccessEvent) {
        finish()
    }

    override fun onBroadcastAction(actionType: String?, intent: Intent?) {
        super.onBroadcastAction(actionType, intent)
        // A card error is shown by the bind-card screen underneath; this step closes.
        if (actionType == "show_bind_card_dialog_type") {
            finish()
        }
    }

    companion object {
        /**
         * [message] is the bank's page for OPEN_URL. Started from itself, the old step finishes.
         */
        fun start(activity: Activity, verifyType: CardVerificationType, referer: String?, message: String) {
            activity.startActivity(Intent(activity, OKashRepaymentCardVerifyContainerActivity::class.java).apply {
                putExtra("verify_type", verifyType)
                putExtra("reference_key", referer)
                putExtra("message_key", message)
            })
            // The new activity is requested first, so the old step closes behind it.
            if (activity is OKashRepaymentCardVerifyContainerActivity) {
                activity.finish()
            }
        }
    }
}
