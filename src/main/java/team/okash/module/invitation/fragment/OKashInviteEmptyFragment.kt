/*
 * Shows an empty-state invite screen whose only action is a share button. A tap logs two analytics
 * events. It then shares OKashInviteFragment's static inviteLink, with that fragment's share text
 * appended. If the link is still empty, a failure toast appears and nothing is shared.
 */
package team.okash.module.invitation.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.utils.showToast
import team.okash.utils.shareText
import unnamed.BaseContentFragment
import unnamed.setClickListener

class OKashInviteEmptyFragment : BaseContentFragment() {

    companion object {
        fun newInstance() = OKashInviteEmptyFragment()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.okash_fragment_empty_invite,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.empty_share).setClickListener {
            OKashAnalytics.trackLocalEvent("invite_friend_my_click")
            OKashAnalytics.reportEvent("OK_invitefriends_my_click")
            // inviteLink is written by OKashInviteFragment's inviteInfo observer. Until that
            // observer has run, the link stays empty and this branch returns early.
            if (TextUtils.isEmpty(OKashInviteFragment.inviteLink)) {
                activity?.showToast(requireActivity().getString(R.string.okash_invite_failed_tip))
                return@setClickListener
            }
            activity?.shareText(
                "OKash share", OKashInviteFragment
                    .appendShareText(OKashInviteFragment.inviteLink)
            )
        }

    }
}
