/*
 * Shows a contract web page in a dialog the user cannot cancel by back press or outside touch. The
 * URL from newInstance travels in the arguments and is handed to a WebViewFragment placed in the
 * dialog's container. onResume then sizes the window through a task posted to the decor view. The
 * dialog closes through the agree button or when a ContractDismissEvent arrives over the default
 * EventBus, which it joins in onCreate and leaves in onDestroy.
 */
package team.okash.module.contract

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import org.greenrobot.eventbus.ThreadMode
import team.okash.R
import team.okash.analytics.OKashAnalytics
import unnamed.BaseDialogFragment
import unnamed.ContractDismissEvent
import unnamed.WebViewFragment
import unnamed.getScreenHeight
import unnamed.getScreenWidth
import unnamed.onClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ContractDialog : BaseDialogFragment() {

    companion object {
        private const val KEY = "key_param"

        /**
         * The URL goes into the arguments bundle rather than a field, so it is still there when
         * the system recreates the fragment.
         */
        fun newInstance(url: String): ContractDialog {
            val dialog = ContractDialog()
            val bundle = Bundle()
            bundle.putString(KEY, url)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, which undoes this one when the view is torn down.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature can only be requested before the window's content is set, so this runs
        // while the view is still being created.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the rounded white drawable set in onResume show its
        // corners.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return inflater.inflate(R.layout.okash_dialog_contract_preview, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Posted so the size is applied after the window is attached. On a 1080 by 2340 screen the
        // dialog becomes 918 by 1755 pixels.
        dialog?.window?.decorView?.post {
            dialog?.window?.let {
                it.setLayout(
                    (getScreenWidth(it.context) * 0.85).toInt(),
                    (getScreenHeight(it.context) * 0.75).toInt()
                )
            }
            //设置背景
            dialog?.window?.decorView?.setBackgroundResource(R.drawable.okash_white_8dp_corner_radius)
        }
    }

    /**
     * MAIN delivery runs dismiss on the main thread, whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContractDismissEvent) {
        this.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //获得传进来的值
        val arguments = arguments?.getString(KEY) ?: ""

        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }

        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_contract_container, WebViewFragment.newInstance(arguments, false))
        transaction.commit()

        val btnAgree: Button = requireView().findViewById(R.id.btn_contract_agree)
        btnAgree.onClick {
            dismiss()
            OKashAnalytics.trackLocalEvent("OK_loanagree_win_agree_click")
            OKashAnalytics.reportOpayEvent("OK_offer_loanconfirm_contractwin_agree_click")
        }
        OKashAnalytics.trackLocalEvent("OK_loanagree_win_show")
        OKashAnalytics.reportOpayEvent("OK_offer_loanconfirm_contractwin_show")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
