/*
 * Shows the user's invitation counts and offers a share button for the invite link. Counts come
 * from a view model scoped to the host activity, so any other screen in that activity using the
 * same view model updates these fields. The share button reads the link kept on
 * OKashInviteFragment, and shows a failure toast instead of sharing while that link is empty.
 */
package team.okash.module.invitation.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import team.okash.analytics.OKashAnalytics
import team.okash.module.invitation.viewmodel.MineInviteViewModel
import team.okash.utils.shareText
import team.okash.utils.showToast
import unnamed.BaseFragment2
import unnamed.InviteStats
import unnamed.R
import unnamed.setClickAction

/**
 * @description 我的邀请 Fragment
 */
class OKashMineInviteFragment : BaseFragment2() {

    /**
     * activityViewModels shares one instance with the host activity instead of creating one for
     * this fragment.
     */
    private val viewModel: MineInviteViewModel by activityViewModels()
    @Suppress("ObjectLiteralToLambda")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.okash_fragment_mine_invite, container, false)



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindShareButton()
        observeStats()
    }

    private fun bindShareButton() {
        // The click is logged to both analytics channels before the link is checked, so an attempt
        // is counted even when sharing fails.
        requireView().findViewById<Button>(R.id.okash_mine_invite_share)?.setClickAction {
            OKashAnalytics.trackLocalEvent("invite_friend_my_click")
            OKashAnalytics.reportEvent("OK_invitefriends_my_click")
            if (TextUtils.isEmpty(OKashInviteFragment.inviteLink)) {
                activity?.showToast(requireActivity().getString(R.string.okash_invite_failed_tip))
                return@setClickAction
            }
            activity?.shareText("OKash share", OKashInviteFragment.appendShareText(OKashInviteFragment.inviteLink))
        }
    }

    private fun observeStats() {
        // Observes with the fragment as lifecycle owner; each new stats value rewrites all four
        // counters.
        viewModel.inviteIncome.observe(this) {
            updateStats(it)
        }
    }

    /**
     * Each count is shown as its plain toString value, with no formatting.
     */
    private fun updateStats(stats:InviteStats) {
        requireView().findViewById<TextView?>(R.id.okash_invite_registration_num)?.text = stats.registrationNum.toString()
        requireView().findViewById<TextView?>(R.id.okash_invite_application_num)?.text = stats.applicationNum.toString()
        requireView().findViewById<TextView?>(R.id.okash_invite_disbursement_num)?.text = stats.disbursementNum.toString()
        requireView().findViewById<TextView?>(R.id.okash_invite_repayment_num)?.text = stats.repaymentNum.toString()
    }

    companion object {
        fun newInstance(): OKashMineInviteFragment {
            return OKashMineInviteFragment()
        }
    }
}
