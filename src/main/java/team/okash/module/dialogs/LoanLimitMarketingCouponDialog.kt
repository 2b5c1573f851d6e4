/*
 * Builds a non-cancelable coupon dialog from an inflated layout, puts the given text in its title
 * view in the Impact font, and wires its two buttons to optional caller callbacks. create
 * assembles the AlertDialog and registers a show listener that calls adjustWindow, so the window
 * is sized when the dialog is shown. Callers call create and then show the returned Dialog.
 */
package team.okash.module.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import team.okash.utils.Font

import androidx.appcompat.app.AlertDialog
import team.okash.R.id as Ids
import team.okash.R.layout as Layouts
import team.okash.R.style as Styles
import unnamed.applyFont
import unnamed.getScreenWidth
import unnamed.onClick

class LoanLimitMarketingCouponDialog(
    private val content: String,
    val confirmAction: (() -> Unit)?,
    val closeAction: (() -> Unit)?,
) {
    fun create(activity: Activity): Dialog {
        val dialogView = activity.layoutInflater.inflate(Layouts.okash_dialog_coupon_loan_limit, null)
        val builder = AlertDialog.Builder(activity, Styles.OKashTransDialog).apply {
            // Nulling the title, message and both buttons leaves only the custom view visible.
            setTitle(null as CharSequence?)
            setMessage(null as CharSequence?)
            setPositiveButton(null as CharSequence?, null)
            setNegativeButton(null as CharSequence?, null)
            setCancelable(false)
            setView(dialogView)
        }
        val dialog = builder.create()
        dialog.setOnShowListener {
            adjustWindow(dialog, activity, it)
        }
        // The confirm callback runs before dismissing, while the close button dismisses first and
        // then calls its callback.
        dialogView.findViewById<View>(Ids.btn_coupon_i_know).onClick {
            confirmAction?.invoke()
            dialog.dismiss()
        }
        dialogView.findViewById<View>(Ids.iv_close).onClick {
            dialog.dismiss()
            closeAction?.invoke()
        }
        dialogView.findViewById<TextView>(Ids.tv_coupon_title).text = content
        dialogView.findViewById<TextView>(Ids.tv_coupon_title).applyFont(Font.IMPACT)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun adjustWindow(dialog: AlertDialog, activity: Activity, dialogInterface: DialogInterface?) {
        val window = dialog.window
        // The width is 78% of the screen, truncated: a 1080 px screen gives 842 px, with height
        // wrapping the content.
        val width = (getScreenWidth(activity) * 0.78).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }
}
