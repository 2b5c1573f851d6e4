/*
 * Shows the paid-repayment screen. onCreate styles the action bar and reads a RepaymentOrder and a
 * RepaySuccessEvent from the Intent. It places an OKashPaidFragment built from them and asks
 * OKashRepaymentViewModel for the order detail. The companion's startActivity writes both extras
 * under the keys onCreate reads.
 */
package team.okash.module.loan.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import team.okash.R
import team.okash.android.widget.OKashActionBar
import team.okash.bean.LoopLoanItemReq
import team.okash.bean.RepaymentOrder
import team.okash.eventbus.RepaySuccessEvent
import team.okash.module.loan.OKashPaidFragment
import team.okash.module.loan.viewmodel.OKashRepaymentViewModel
import team.okash.base.OKashBaseActivity
import team.okash.utils.showToast

class OKashPaidActivity: OKashBaseActivity(R.layout.okash_activity_repayment) {

    val viewCache = mutableMapOf<Int, View>()

    val viewModel by viewModels<OKashRepaymentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findCachedView(R.id.repayment_action_bar) as OKashActionBar?)?.apply {
            setTitleColor(ResourcesCompat.getColor(resources, R.color.okash_color_d9000000, null))
            setContentColor(ContextCompat.getColorStateList(context,R.color.okash_color_d9000000))
            setBackgroundResource(R.color.white)
            setTitle(R.string.okash_paid)
        }
        // Both extras are required; without either, the screen closes and returns before the casts
        // below, so no fragment is placed and no request is made.
        if (intent.getSerializableExtra("REPAYMENT_ORDER") == null || intent.getSerializableExtra("REPAYMENT_STATUS") == null) {
            finish()
            return
        }
        val fragment = OKashPaidFragment.newInstance(
            intent.getSerializableExtra("REPAYMENT_ORDER") as RepaymentOrder,
            intent.getSerializableExtra("REPAYMENT_STATUS") as RepaySuccessEvent
        )
        supportFragmentManager.beginTransaction().run {
            replace(R.id.repayment_fragment_container, fragment)
            commit()
        }
        observeViewModel()
        // The detail is requested by the applyId of the same order extra that was passed to the
        // fragment.
        viewModel.loadOrderDetail(
            LoopLoanItemReq(
                (intent.getSerializableExtra("REPAYMENT_ORDER") as RepaymentOrder).applyId
            )
        )
    }

    /**
     * Failure visibility drives the clickable loader, and each failure message is shown as a
     * toast.
     */
    fun observeViewModel() {
        viewModel.failureVisible.observe(this){ showClickableLoader(it) }
        viewModel.failureMessage.observe(this){ showToast(it) }
    }
    companion object{

        /**
         * These keys must match the ones onCreate reads, or the launched screen finishes at once.
         */
        fun startActivity(
            context : Context,
            repaymentOrder: RepaymentOrder,
            payStatus: RepaySuccessEvent
        ) {
            Intent(context, OKashPaidActivity::class.java).run {
                putExtra("REPAYMENT_ORDER", repaymentOrder)
                putExtra("REPAYMENT_STATUS", payStatus)
                context.startActivity(this)
            }
        }
    }

    /**
     * Looks the view up with findViewById only on a cache miss; a missing view returns null and is
     * not stored, so later calls search again.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
