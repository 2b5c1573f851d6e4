/*
 * Shows the user's invite bonus balance and lets them share their invite link or open the
 * withdrawal screen. When the view is created, the action bar is styled, the click handlers and
 * view model observers are bound, and a bonus load is started. Each bonus result switches the
 * screen between an empty state and a balance state, and re-anchors the invite button under
 * whichever block is visible. The available amount from the last balance state is kept so it can
 * be passed to the withdrawal screen. When that screen returns with a true flag, the bonus is
 * loaded again.
 */
package team.okash.module.invitation.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.bean.InviteBonusRsp
import team.okash.module.invitation.activity.OKashWithdrawalActivity
import team.okash.utils.shareText
import team.okash.utils.showToast
import unnamed.AmountFormatter
import unnamed.BaseAnalyticsFragment
import unnamed.R
import unnamed.setClickListener
import unnamed.parseDoubleOrDefault
import unnamed.setVisible
import unnamed.show

/**
 * @description 账户余额 Fragment
 */
class OKashMineBonusFragment : BaseAnalyticsFragment() {

    /**
     * Set only in showBonusState; the withdraw click sends it to the withdrawal screen, and sends
     * "0" while it is still null.
     */
    private var availableAmount: String? = null
    /**
     * Scoped to this fragment, so the view model lives as long as the fragment and not the host
     * activity.
     */
    private val viewModel: InviteBonusViewModel by viewModels()

    /**
     * Inflates the bonus layout without attaching it; the container is used only for layout
     * parameters.
     */
    @Suppress("ObjectLiteralToLambda")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.okash_fragment_invite_bonus, container, false)

    /**
     *  start of life cycle
     **/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        setupListeners()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 matches the code used when launching the withdrawal screen. A null
        // intent is ignored, and resultCode is not checked, so only the boolean extra decides
        // whether to reload.
        if (requestCode == 100 && data != null) {
            val result = data.getBooleanExtra("availableAmount", false);
            if (result) {
                viewModel.loadMineInviteBonus()
            }
        }
    }

    /**
     *  end of life cycle
     **/


    private fun setupActionBar() {
        val actionBar = requireView().findViewById<OKashActionBar>(R.id.action_bar)
        actionBar.setBackHidden(false)
        actionBar.setElevation(0f)
        actionBar.setBackground(R.color.okash_transparent)
        actionBar.setTitleColor(ResourcesCompat.getColor(actionBar.resources, R.color.okash_color_white, null))
        actionBar.setTitle(R.string.okash_invite_title)
    }

    /**
     * Shrinks the last character of the formatted amount to half size. For a 5-character string,
     * the span covers index 4 to 5.
     */
    private fun formatAmount(amount: String): SpannableString {
        val amountSpan = SpannableString(amount)
        amountSpan.setSpan(
            RelativeSizeSpan(0.5f),
            amount.length - 1,
            amount.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return amountSpan
    }

    /**
     *  设置点击事件
     **/
    private fun setupListeners() {
        // A missing argument or a stored null becomes an empty string, so the invite click then
        // shows the failure toast instead of sharing.
        val shareUlr = arguments?.getString("shareUrl_key") ?: ""
        requireView().findViewById<Button>(R.id.btn_invite_friend).setClickListener {
            OKashAnalytics.trackLocalEvent("invite_friend_mybonus_click")
            OKashAnalytics.reportEvent("OK_invitefriends_mybonus_click")
            if (TextUtils.isEmpty(shareUlr)) {
                activity?.showToast(requireActivity().getString(R.string.okash_invite_failed_tip))
                return@setClickListener
            }
            activity?.shareText("OKash share", OKashInviteFragment.appendShareText(shareUlr))
        }
        requireView().findViewById<TextView>(R.id.okash_tv_withdraw_id)?.setClickListener {
            // Does nothing if the fragment is no longer attached to an activity.
            val currentActivity = (activity ?: return@setClickListener)
            currentActivity.run {
                val intent = Intent(this, OKashWithdrawalActivity::class.java).apply {
                    putExtra("withdrawal_amount", availableAmount ?: "0")
                }
                // Launched through the fragment rather than the activity, so the result comes back
                // to this fragment's onActivityResult with code 100.
                this@OKashMineBonusFragment.startActivityForResult(intent, 100)
                OKashAnalytics.trackLocalEvent("invite_friend_mybonus_withdraw_click")
                OKashAnalytics.reportEvent("OK_invitefriends_mybonus_withdraw_click")
            }
        }
        // Observers are tied to the fragment's lifecycle. Errors go to showError, the
        // failureVisible flag drives the loading state, and bonus data picks between the empty and
        // balance layouts.
        viewModel.apply {
            failureMessage.observe(this@OKashMineBonusFragment) { message ->
                showError(message)
            }
            failureVisible.observe(this@OKashMineBonusFragment) { isLoading ->
                handleLoading(isLoading)
            }
            bonusData.observe(this@OKashMineBonusFragment) { bonusData ->
                handleBonusResult(bonusData)
            }
        }
        // Runs on every view creation, so returning to the fragment fetches the bonus again.
        viewModel.loadMineInviteBonus()
    }


    private fun showError(errorMessage: String) {
        // An empty server message is replaced with the generic network error text.
        val message = errorMessage.ifEmpty { getString(R.string.okash_net_error_msg) }
        showErrorMsgDefault(message)
    }

    private fun handleLoading(isLoading: Boolean) {
        setLoadingState(isLoading)
    }

    private fun handleBonusResult(bonusData: InviteBonusRsp) {
        // A null or unparseable total counts as 0.0. For example, "0" leads to the empty state and
        // "12.5" to the balance state; negative totals also show the empty state.
        val totalAmount = bonusData.totalAmount?.parseDoubleOrDefault(0.0) ?: 0.0
        if (totalAmount > 0) {
            showBonusState(bonusData)
        } else {
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        requireView().findViewById<View?>(R.id.okash_with_drable_list_ll)?.setVisible(false)
        requireView().findViewById<View?>(R.id.okash_with_drable_list_ll_empty)?.setVisible(true)
        requireView().findViewById<View?>(R.id.btn_invite_friend)?.apply {
            show()
        }
        // The empty state still shows a formatted zero total, with the same half-size last
        // character as real amounts.
        requireView().findViewById<TextView?>(R.id.okash_invite_bonus)?.text = formatAmount(AmountFormatter.formatNairaSuffixed("0"))
        setButtonTopAnchor(R.id.okash_with_drable_list_ll_empty)
    }

    private fun showBonusState(bonusData: InviteBonusRsp) {
        requireView().findViewById<View?>(R.id.okash_with_drable_list_ll)?.setVisible(true)
        requireView().findViewById<View?>(R.id.okash_with_drable_list_ll_empty)?.setVisible(false)
        requireView().findViewById<View?>(R.id.btn_invite_friend)?.show()
        setButtonTopAnchor(R.id.okash_with_drable_list_ll)
        // Saved before the text is set, so a later withdraw click passes this amount.
        availableAmount = bonusData.availableAmount
        requireView().findViewById<TextView?>(R.id.okash_invite_bonus)?.text = formatAmount(AmountFormatter.formatNairaSuffixed(bonusData.totalAmount ?: "0"))
        requireView().findViewById<TextView?>(R.id.with_drawable_value)?.text = formatAmount(AmountFormatter.formatNairaSuffixed(bonusData.availableAmount ?: "0"))
        requireView().findViewById<TextView?>(R.id.with_drawable_ing_value)?.text = formatAmount(AmountFormatter.formatNairaSuffixed(bonusData.unavailableAmount ?: "0"))
    }

    /**
     *  动态修改按钮的位置
     **/
    private fun setButtonTopAnchor(resId: Int) {
        // The invite button must be a direct child of a ConstraintLayout, because its layout
        // params are cast to ConstraintLayout.LayoutParams.
        val button = requireView().findViewById<Button>(R.id.btn_invite_friend)
        (button.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.topToBottom = resId
            // Assigning the layout params back requests a new layout, so the changed top
            // constraint takes effect.
            button.layoutParams = this
        }
    }

    companion object {
        /**
         * The share URL is stored in the arguments so it survives fragment re-creation;
         * setupListeners reads it back under the same key.
         */
        fun newInstance(shareUrl: String?): OKashMineBonusFragment {
            return OKashMineBonusFragment().apply {
                arguments = Bundle().apply {
                    putString("shareUrl_key", shareUrl)
                }
            }
        }
    }

}
