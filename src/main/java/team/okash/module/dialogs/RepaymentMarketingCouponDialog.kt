/*
 * Builds a non-cancelable `AlertDialog` from a custom layout that shows `content` in the Impact
 * font and offers a confirm button and a close icon. Each of the two controls dismisses the dialog
 * and calls its own optional callback, with the call and the dismiss in opposite orders. The
 * window is sized when the dialog is shown.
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
import team.okash.R
import team.okash.utils.Font
import unnamed.applyFont
import unnamed.getScreenWidth
import unnamed.onClick

class RepaymentMarketingCouponDialog(val content: String, val confirmCallback: (() -> Unit)?, val closeCallback: (() -> Unit)?) {

    fun create(activity: Activity): Dialog {
        val layout = activity.layoutInflater.inflate(R.layout.okash_dialog_coupon_repay, null)
        val builder = AlertDialog.Builder(activity, R.style.OKashTransDialog)
        // Clearing the builder's title, message and buttons leaves the inflated layout as the only
        // content.
        builder.setTitle(null)
        builder.setMessage(null)
        builder.setPositiveButton(null, null)
        builder.setNegativeButton(null, null)
        builder.setCancelable(false)
        builder.setView(layout)

        val dialog = builder.create()
        dialog.setOnShowListener { applyWindowLayout(dialog, activity, it) }

        // Confirm runs its callback before dismissing, while close dismisses first and then calls
        // back.
        layout.findViewById<View>(R.id.btn_coupon_i_know).onClick {
            confirmCallback?.invoke()
            dialog.dismiss()
        }

        layout.findViewById<View>(R.id.iv_close).onClick {
            dialog.dismiss()
            closeCallback?.invoke()
        }

        layout.findViewById<TextView>(R.id.tv_coupon_title).text = content
        layout.findViewById<TextView>(R.id.tv_coupon_title).applyFont(Font.IMPACT)

        // Together with `setCancelable(false)`, this means only the two controls can close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    companion object {
        private fun applyWindowLayout(dialog: AlertDialog, activity: Activity, di: DialogInterface) {
            val dialogWindow = dialog.window
            // The width is 78% of the screen, e.g. 1080 px gives 842 px, centered, with the height
            // wrapping the content.
            val width = (getScreenWidth(activity) * .78).toInt()
            dialogWindow?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialogWindow?.setGravity(Gravity.CENTER)
        }
    }
}
