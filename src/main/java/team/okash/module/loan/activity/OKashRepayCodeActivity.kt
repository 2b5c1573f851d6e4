/*
 * Shows the repayment-code screen for a RepayCodeRsp taken from the Intent. It stores that value
 * in OKashRepayCodeViewModel and adds OKashRepayCodeFragment. It then reacts to view-model
 * LiveData by re-requesting the code, toggling the loader and stacking OKashAgentSearchFragment
 * when an agent list arrives.
 */
package team.okash.module.loan.activity

import android.os.Bundle
import androidx.activity.viewModels
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.base.OKashBaseActivity
import team.okash.bean.RepayCodeRsp
import team.okash.module.loan.fragment.OKashAgentSearchFragment
import team.okash.module.loan.fragment.OKashRepayCodeFragment
import team.okash.module.loan.viewmodel.OKashRepayCodeViewModel
import unnamed.DistanceListResponse

class OKashRepayCodeActivity : OKashBaseActivity(R.layout.okash_activity_repay_code) {

    val viewModel by viewModels<OKashRepayCodeViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, or with an extra of another type, none of the setup below runs.
        intent?.getSerializableExtra("REPAY_CODE_RSP")?.apply {
            if (this is RepayCodeRsp) {
                viewModel.repayCode.value = this
                // The fragment manager restores fragments on recreation, so adding only on first
                // creation avoids a duplicate fragment.
                if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
                    add(R.id.okash_repay_code_container, OKashRepayCodeFragment.newInstance())
                    commit()
                }
                OKashAnalytics.trackLocalEvent("codepage_show")
                // Each true value triggers one requestRepayCode and is reset to false, so the same
                // signal is not handled twice.
                viewModel.success.observe(this@OKashRepayCodeActivity) { success ->
                    if (success) {
                        viewModel.requestRepayCode()
                        viewModel.success.value = false
                    }
                }
                observeViewModel()
            }
        }
    }

    fun observeViewModel() {
        viewModel.loading.observe(this) { showClickableLoader(it) }
        viewModel.result.observe(this) { showAgentSearch(it) }
    }

    /**
     * res is not read; the back-stack entry lets Back return to the code fragment.
     */
    private fun showAgentSearch(res: DistanceListResponse) {
        OKashAnalytics.trackLocalEvent("merchantlist_show")
        supportFragmentManager.beginTransaction().run {
            add(R.id.okash_repay_code_container, OKashAgentSearchFragment.create())
            addToBackStack("OKashAgentSearchFragment")
            commit()
        }
    }
}
