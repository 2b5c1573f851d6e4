/*
 * Drives the invite-friends home screen. It requests the invite type and config from
 * InviteHomeViewModel and shows the resulting code, link, share text and header ad text. It also
 * offers copy, share, rules and navigation actions. onViewCreated styles the action bar, then
 * registers the observers, then binds the click handlers, and only then does updateHeader start
 * the requests. The link and share text live in companion fields, which OKashInviteEmptyFragment
 * also reads.
 */
package team.okash.module.invitation.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.invitation.activity.OKashInvitationContainerActivity
import team.okash.module.invitation.activity.OKashMineInviteActivity
import team.okash.module.invitation.viewmodel.InviteHomeViewModel
import team.okash.utils.copyToClipboard
import team.okash.utils.showToast
import team.okash.utils.shareText
import com.bridenia.cash.credit.okash.common.h5.H5StaticPage
import unnamed.AmountFormatter
import unnamed.BaseAnalyticsFragment
import unnamed.H5Launcher
import unnamed.onClick
import unnamed.setClickListener

class OKashInviteFragment : BaseAnalyticsFragment() {

    companion object {

        fun newInstance() = OKashInviteFragment()
        /**
         * Shared across the process and empty until the inviteInfo observer stores shareUrl. Both
         * share buttons refuse to share while it is empty.
         */
        var inviteLink = ""
        /**
         * Joins the link and the stored share text with one space: link "u" and text "t" give "u
         * t". An empty shareText leaves a trailing space.
         */
        fun appendShareText(url: String): String {
            return "$url $shareText"
        }

        var shareText = ""
    }

    /**
     * Owned by this fragment, unlike the activity-scoped model used by OKashBonusRecordFragment.
     */
    private val viewModel: InviteHomeViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.okash_fragment_invite,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bar =
            requireView().findViewById<OKashActionBar>(R.id.invite_page_action_bar)

        bar.setRightTextColor(
            ResourcesCompat.getColor(
                bar.resources,
                R.color.white,
                null
            )
        )
        // The right-hand "rules" text opens the static rules page after logging the click to both
        // analytics calls.
        bar.showRightText(R.string.okash_rules) {
            OKashAnalytics.trackLocalEvent("invite_friend_rule_click")
            OKashAnalytics.reportEvent("OK_invitefriends_rule_click")
            H5Launcher.open(bar.context, H5StaticPage.RULES)

        }

        bar.setTitleColor(
            ResourcesCompat.getColor(
                bar.resources,
                R.color.white,
                null
            )
        )

        OKashAnalytics.trackLocalEvent("invite_show")
        observeViewModel()
        bindEvents()
        updateHeader()
        OKashAnalytics.reportEvent("OK_account_invitefriends_show")

    }

    private fun bindEvents() {
        view?.findViewById<LinearLayout>(R.id.okash_mine_invite)?.setClickListener {
            OKashAnalytics.trackLocalEvent("invite_friend_invite_click")
            OKashAnalytics.reportEvent("OK_invitefriends_invite_click")
            val intent = Intent()
            context?.let { intent.setClass(it, OKashMineInviteActivity::class.java) }
            startActivity(intent)
        }

        view?.findViewById<LinearLayout>(R.id.okash_mine_bonus)?.setClickListener {
            OKashAnalytics.trackLocalEvent("invite_friend_bonus_click")
            OKashAnalytics.reportEvent("OK_invitefriends_bonus_click")
            val intent = Intent()
            context?.let {
                intent.setClass(
                    it,
                    OKashInvitationContainerActivity::class.java
                )
                // inviteLink is read at click time, so it may still be empty. It is attached under
                // shareUrl_key only when context is available.
                intent.putExtra("shareUrl_key", inviteLink)
            }
            startActivity(intent)
        }

        view?.findViewById<TextView>(R.id.okash_invite_copy_code)?.setClickListener {
            OKashAnalytics.trackLocalEvent("invite_friend_code_click")
            OKashAnalytics.reportEvent("OK_invitefriends_code_click")

            // Copies whatever text the code view currently shows, which the inviteCode observer
            // sets.
            view?.findViewById<TextView>(R.id.okash_my_invite_code_value)?.text?.let {
                copyToClipboard(
                    context, it
                )
            }


        }

        view?.findViewById<TextView>(R.id.okash_invite_copy_link)?.onClick {
            OKashAnalytics.trackLocalEvent("invite_friend_link_click")
            OKashAnalytics.reportEvent("OK_invitefriends_link_click")
            view?.findViewById<TextView>(R.id.okash_my_invite_link_value)?.text?.let {
                copyToClipboard(
                    context, it
                )
            }

        }

        view?.findViewById<Button>(R.id.okash_invite_home_share)?.setClickListener {
            OKashAnalytics.trackLocalEvent("invite_friend_click")
            OKashAnalytics.reportEvent("OK_invitefriends_click")
            // With no link yet, the toast is shown and getInviteType is requested again. Sharing
            // then needs another tap.
            if (TextUtils.isEmpty(inviteLink)) {
                activity?.showToast(requireActivity().getString(R.string.okash_invite_failed_tip))
                viewModel.getInviteType()
                return@setClickListener
            }
            activity?.shareText(
                "OKash share", appendShareText(inviteLink)
            )
        }
    }

    private fun updateHeader() {
        // The header cap is fixed: the string "1000000" is formatted by
        // AmountFormatter.formatNairaPrefixed and inserted into okash_invite_max_acquire.
        view?.findViewById<TextView>(R.id.okash_invite_header_max_acquire)?.text =
            requireContext().getString(
                R.string.okash_invite_max_acquire, AmountFormatter.formatNairaPrefixed("1000000")
            )

        viewModel.getInviteType()

        viewModel.getInviteConfig()
    }


    private fun observeViewModel() {
        viewModel.errorMessage.observe(this, {
            // A non-empty message is shown once and then reset to "". The reset passes through
            // this observer again but fails the isEmpty check, so the same message is not
            // redisplayed when the observer is attached again.
            if (!TextUtils.isEmpty(it)) {
                showErrorMsgDefault(it)
                viewModel.errorMessage.value = ""
            }
        })
        viewModel.loading.observe(this, {
            setLoadingState(it)
        })
        viewModel.inviteCode.observe(this, {
            view?.findViewById<TextView>(R.id.okash_my_invite_code_value)?.text = it
        })
        viewModel.inviteInfo.observe(this, {
            // Besides filling the link view, this stores shareUrl and shareText in the companion
            // fields that appendShareText and both share buttons read.
            inviteLink = it.shareUrl
            shareText = it.shareText
            view?.findViewById<TextView>(R.id.okash_my_invite_link_value)?.text = inviteLink

        })

        viewModel.inviteConfig.observe(this, {
            // The header ad line shows the text of the latest inviteConfig reply.
            view?.findViewById<TextView>(R.id.okash_invite_header_ad)?.text = it.text

        })
    }
}
