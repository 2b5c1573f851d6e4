/*
 * Builds a discount coupon dialog from its own layout and shows content in the title view, styled
 * with the IMPACT font. The confirm button and the close icon both dismiss the dialog and run
 * their optional callbacks. Back and outside touches do not cancel the dialog, so those two views
 * are the only way to close it. Each time the dialog is shown, its window is resized to 78% of the
 * screen width and centered.
 */
package team.okash.module.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import team.okash.utils.Font

import unnamed.R
import unnamed.applyFont
import unnamed.getScreenWidth
import unnamed.setClickListener

class DiscountMarketingCouponDialog(
    val content: String,
    val onConfirmCallback: (() -> Unit)?,
    val onCloseCallback: (() -> Unit)?
) {
    fun create(activity: Activity): Dialog {
        val rootView =
            activity.layoutInflater.inflate(R.layout.okash_dialog_coupon_discount, null)
        val ab =
            AlertDialog.Builder(activity, R.style.OKashTransDialog).apply {
                // These nulls keep the builder from adding its own title, message or buttons, so
                // only rootView is shown.
                setTitle(null)
                setMessage(null)
                setPositiveButton(null, null)
                setNegativeButton(null, null)
                setCancelable(false)
                setView(rootView)

            }

        val alertDialog = ab.create()
        alertDialog.setOnShowListener {
            updateDialogVisual(alertDialog, activity, it)
        }
        rootView.findViewById<View>(R.id.btn_coupon_i_know).setClickListener {
            onConfirmCallback?.invoke()
            alertDialog.dismiss()
        }
        rootView.findViewById<View>(R.id.iv_close)
            .setClickListener {
                // Unlike the confirm button, the close path calls dismiss first and runs
                // onCloseCallback afterwards.
                alertDialog.dismiss()
                onCloseCallback?.invoke()
            }
        val tv = rootView.findViewById<TextView>(R.id.tv_coupon_title)
        tv.text = content
        // This looks up tv_coupon_title again, so the font is applied to the same view that holds
        // content.
        val tvApr = rootView.findViewById<TextView>(R.id.tv_coupon_title)
        tvApr.applyFont(Font.IMPACT)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    companion object {
        private fun updateDialogVisual(
            alertDialog: AlertDialog,
            activity: Activity,
            it: DialogInterface?
        ) {
            val p = alertDialog.window
            val screenWidth = getScreenWidth(activity)
            val radio = 0.78
            // toInt truncates. For example, on a screen 720 pixels wide, 0.78 × 720 = 561.6, so
            // the window is 561 pixels wide.
            val dialogW = (radio * screenWidth).toInt()
            p?.setLayout(dialogW, ViewGroup.LayoutParams.WRAP_CONTENT)
            p?.setGravity(Gravity.CENTER)
        }
    }
}
