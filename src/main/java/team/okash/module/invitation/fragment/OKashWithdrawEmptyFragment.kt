/*
 * Empty page for the withdrawal flow, offering only a button to share the invite link. The click
 * is logged to both analytics channels, then checked against the link kept on OKashInviteFragment.
 * An empty link shows a failure toast; otherwise the link, with the shared invite text added, goes
 * to the system share helper.
 */
package team.okash.module.invitation.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import team.okash.analytics.OKashAnalytics
import team.okash.utils.shareText
import team.okash.utils.showToast
import unnamed.WithdrawEmptyBaseFragment
import unnamed.R
import unnamed.setClickAction

/**
 * @description 提现空页面
 */
class OKashWithdrawEmptyFragment : WithdrawEmptyBaseFragment() {

    @Suppress("ObjectLiteralToLambda")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.okash_fragment_empty_invite, container, false)



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses a non-null lookup, so the layout must contain the empty_share button.
        requireView().findViewById<Button>(R.id.empty_share).setClickAction {
            OKashAnalytics.trackLocalEvent("invite_friend_bonus_withdraw_empty_invite_click")
            OKashAnalytics.reportEvent("OK_invitefriends_bonus_withdraw_empty_invite_click")
            if (TextUtils.isEmpty(OKashInviteFragment.inviteLink)) {
                activity?.showToast(requireActivity().getString(R.string.okash_invite_failed_tip))
                return@setClickAction
            }
            activity?.shareText("OKash share", OKashInviteFragment.appendShareText(OKashInviteFragment.inviteLink))
        }
    }


    companion object {
        fun newInstance(): OKashWithdrawEmptyFragment {
            return OKashWithdrawEmptyFragment()
        }
    }
}
