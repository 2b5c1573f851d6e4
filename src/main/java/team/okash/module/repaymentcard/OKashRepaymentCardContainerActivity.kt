/*
 * Hosts the repayment card-binding screens in one container, starting with a bind-card fragment
 * built from the RepayReq and amount that start puts into the intent. The activity closes itself
 * on either of two broadcast actions, on RepaySuccessEvent or on CardCloseEvent. A CardErrorEvent
 * shows an error dialog instead, and the dialog's callback posts CardCloseEvent, so handling the
 * error also ends up closing the activity.
 */
package team.okash.module.repaymentcard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.bean.RepayReq
import team.okash.eventbus.RepaySuccessEvent
import team.okash.utils.hideKeyboard
import team.okash.utils.showBindCardPaymentErrorDialog
import unnamed.ContainerBaseActivity
import unnamed.CardCloseEvent
import unnamed.CardErrorEvent
import unnamed.R
import unnamed.postOnMainThread

class OKashRepaymentCardContainerActivity : ContainerBaseActivity(R.layout.okash_activity_container) {

    /**
     * Base handling runs first. Both listed actions end the flow, and any other action is left to
     * the base class alone.
     */
    override fun onBroadcastAction(action: String?, intent: Intent?) {
        super.onBroadcastAction(action, intent)
        when (action) {
            "team.okash.actioncard_binded_action" -> {
                finish()
            }
            "team.okash.actionstatus_changed" -> {
                finish()
            }
        }
    }

    fun showBindFragment() {
        // If either extra is missing, the method returns without adding a fragment, which leaves
        // the container empty.
        val req = intent.getParcelableExtra<RepayReq>("key_repayment_req") ?: return
        val amount = intent.getStringExtra("key_real_amount") ?: return
        showFragment(
            OKashRepaymentBindCardFragment.newInstance(
                req,
                amount
            )
        )
    }

    fun showFragment(fragment: Fragment) {
        // replace drops whatever fragment is in fl_container, and commit schedules the transaction
        // rather than running it at once.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every creation, including recreation, so a restored fragment is replaced by
        // a new bind fragment.
        showBindFragment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CardErrorEvent) {
        // Nothing is shown over an activity that is already finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        this.hideKeyboard()
        // The keyboard is hidden before the dialog is scheduled. The posted block runs later, so
        // the activity's state is checked again inside it.
        postOnMainThread(300L) {
            if (isFinishing || isDestroyed) {
                return@postOnMainThread
            }
            showBindCardPaymentErrorDialog(this@OKashRepaymentCardContainerActivity) { EventBus.getDefault().post(CardCloseEvent()) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RepaySuccessEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CardCloseEvent) {
        finish()
    }

    companion object {
        /**
         * A null activity makes this a no-op. The two extras written here are the ones
         * showBindFragment reads back.
         */
        fun start(activity: Activity?, params: RepayReq, realAmount: String) {
            if (activity != null) {
                val intent = Intent(activity, OKashRepaymentCardContainerActivity::class.java)
                intent.putExtra("key_repayment_req", params)
                intent.putExtra("key_real_amount", realAmount)
                activity.startActivity(intent)
            }
        }
    }
}
