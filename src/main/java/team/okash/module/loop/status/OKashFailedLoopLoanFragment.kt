/*
 * Shows a failed loop loan order, taking the order from the arguments bundle that newInstance
 * fills under params_key. The single button is disabled and relabelled with the order's submit
 * text while the order is in silence. Pressing the button posts CloseLoopLoanEvent and finishes
 * the host activity.
 */
package team.okash.module.loop.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import org.greenrobot.eventbus.EventBus
import team.okash.R
import team.okash.android.widget.OKashActionBar
import team.okash.bean.LoopLoanItemRsp
import unnamed.BaseFragment
import unnamed.CloseLoopLoanEvent
import unnamed.isLogEnabled
import unnamed.setClickListener

class OKashFailedLoopLoanFragment : BaseFragment() {

    /**
     * Set only when the arguments carry an item.
     */
    private var loanItem: LoopLoanItemRsp? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.okash_fragment_failed_loop_loan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an item in the arguments, no button or back listener is wired.
        val item = arguments?.getParcelable<LoopLoanItemRsp>("params_key")
        if (item != null) {
            loanItem = item
            if (loanItem == null) {
                if (isLogEnabled()) {
                    throw IllegalStateException("should never happen")
                } else {
                    activity?.finish()
                    return
                }
            }
            // Only the silent case overrides the button text; otherwise the layout's own text
            // stays.
            if (loanItem!!.inSilence) {
                requireView().findViewById<Button>(R.id.estimation_fragment_declined).isEnabled = false
                requireView().findViewById<Button>(R.id.estimation_fragment_declined).text = loanItem!!.submit
            } else {
                requireView().findViewById<Button>(R.id.estimation_fragment_declined).isEnabled = true
            }
            requireView().findViewById<Button>(R.id.estimation_fragment_declined).setClickListener {
                EventBus.getDefault().post(CloseLoopLoanEvent())
                activity?.finish()
            }
            // Back in the action bar defers to the activity's own back handling.
            requireView().findViewById<OKashActionBar>(R.id.status_action_bar).setBackNavigationListener {
                activity?.onBackPressed()
            }
        }
    }

    companion object {

        /**
         * The key must match the one read in onViewCreated.
         */
        fun newInstance(loadDetail: LoopLoanItemRsp): OKashFailedLoopLoanFragment {
            val fragment = OKashFailedLoopLoanFragment()
            val bundle = Bundle().apply {
                putParcelable("params_key", loadDetail)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
