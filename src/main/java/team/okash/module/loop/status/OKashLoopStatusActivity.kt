/*
 * Hosts one status fragment for a loop loan order and swaps it as the order's tranStatus changes:
 * 0 is transferring, 1 is success and 2 is failed. Orders come from the intent extra or from
 * latestLoopLoanItem and go to showStatusFragment. That method records the order in loanItem and
 * calls replaceFragment, which starts status polling whenever the recorded order is still
 * transferring. A FinishLoopStatusEvent on EventBus closes the activity.
 */
package team.okash.module.loop.status

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.R
import team.okash.base.OKashBaseActivity
import team.okash.bean.LoopLoanItemRsp
import team.okash.module.loop.loan.OKashLoopLoanViewModel
import team.okash.utils.showToast
import unnamed.CloseLoopLoanEvent
import unnamed.FinishLoopStatusEvent
import unnamed.RepaymentListRefreshEvent
import unnamed.isLogEnabled

class OKashLoopStatusActivity : OKashBaseActivity(R.layout.okash_activity_loop_status) {

    private var loanItem: LoopLoanItemRsp? = null
    private var dialog: Dialog? = null
    private val viewModel: OKashLoopLoanViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        val item = intent.getParcelableExtra<LoopLoanItemRsp>("params_key")
        // On this path loanItem is still null, so the transferring fragment shown from the intent
        // item starts no polling. Polling begins once the fetched order arrives through
        // latestLoopLoanItem with tranStatus 0.
        if (intent.getBooleanExtra("should_request_first", false)) {
            viewModel.getLatestLoopOrder()
            if (item != null) {
                replaceFragment(OKashTransferringLoopLoanFragment.newInstance(item))
            }
        } else {
            showStatusFragment(item)
        }
        observeViewModel()
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            // The pull spinner is dropped at once; refreshLatestLoopOrder reports its progress
            // through failureVisible instead.
            viewModel.refreshLatestLoopOrder(loanItem?.applyNo)
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        }
    }

    override fun onDestroy() {
        // Reads the launch item, not the latest loanItem, so the event depends on the status the
        // activity was started with.
        val loanItem = intent.getParcelableExtra<LoopLoanItemRsp>("params_key")
        if (loanItem != null && loanItem.tranStatus == 0) {
            EventBus.getDefault().post(CloseLoopLoanEvent())
        }
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishLoopStatusEvent) {
        try {
            finish()
        } catch (e: Exception) {
        }
    }

    private fun showStatusFragment(loanItem: LoopLoanItemRsp?) {
        this.loanItem = loanItem
        // A null item or an unknown status changes nothing when logging is disabled and throws
        // only when it is enabled.
        when (loanItem?.tranStatus) {
            0 -> replaceFragment(OKashTransferringLoopLoanFragment.newInstance(loanItem))
            1 -> {
                replaceFragment(OKashSuccessLoopLoanFragment.newInstance(loanItem))
                // Paid out: the repayment tab lists the loan.
                EventBus.getDefault().post(RepaymentListRefreshEvent())
            }
            2 -> replaceFragment(OKashFailedLoopLoanFragment.newInstance(loanItem))
            else -> if (isLogEnabled()) throw IllegalStateException("illegal status = ${loanItem?.tranStatus}") // this should never happen.
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        // Pull to refresh is offered only while the transferring fragment is shown.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled = fragment is OKashTransferringLoopLoanFragment
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.status_container, fragment)
        }.commit()
        if (loanItem?.tranStatus == 0) {
            // Polls against the new fragment's lifecycle, so stopping or replacing that fragment
            // ends the chain at its next check.
            viewModel.checkLoopLoanStatus(fragment.lifecycle, loanItem ?: return)
        }
    }

    private fun observeViewModel() {
        // Failure visibility also ends any pull-refresh spinner before it is forwarded to
        // showClickableLoader.
        viewModel.failureVisible.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            showClickableLoader(it)
        }
        viewModel.failureMessage.observe(this) {
            showToast(it)
        }
        viewModel.latestLoopLoanItem.observe(this) {
            showStatusFragment(it)
        }
    }

    private fun setupViews() {

    }

    companion object {

        fun start(context: Context, loanAmount: String, loanApplyId: String) {
            val intent = Intent(context, OKashLoopStatusActivity::class.java)
            // Only the apply id and amount are known here, so should_request_first makes onCreate
            // fetch the full order.
            intent.putExtra("params_key", LoopLoanItemRsp(loanApplyId, loanAmount, "", 0, 0, 0))
            intent.putExtra("should_request_first", true)
            context.startActivity(intent)
        }
    }
}
