/*
 * Wraps an AlertDialog around an inflated sheet where the user enters a six-digit code sent to a
 * telephone number, and passes that code to a submit callback. create must run before display.
 * create dismisses any earlier dialog, inflates the sheet, stores it in sheetView, and wires the
 * getOtp, close, next and code-field handlers. Every other public method reaches its views only
 * through sheetView or dialog, so before create they do nothing. Each dismissal of the built
 * dialog runs the callback last given to setDismissCallback.
 */
package team.okash.module.profile.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import team.okash.R
import team.okash.android.widget.codeinput.OKashCodeInputFieldView
import team.okash.utils.hideKeyboard
import unnamed.log
import unnamed.setClickListener
import unnamed.setVisible
import team.okash.utils.toggleKeyboard

class OKashBvnOtpDialog(private val activity: Activity) {
    private var dialog: AlertDialog? = null
    private var sheetView: View? = null
    private var dismissCallback: (() -> Unit)? = null

    fun resetInput() {
        sheetView?.findViewById<OKashCodeInputFieldView>(R.id.bvn_field)?.clear()
        clearError()
    }

    fun clearError() {
        sheetView?.findViewById<OKashCodeInputFieldView>(R.id.bvn_field)?.invalid = false
        sheetView?.findViewById<TextView>(R.id.tv_bvn_input_error)?.text = ""
        sheetView?.findViewById<TextView>(R.id.tv_bvn_input_error)?.setVisible(false)
    }

    /**
     * Disables the resend button and puts the remaining time into its label; for example, 30 is
     * formatted into okash_otp_count_down as "30". enableResendButton undoes both changes.
     */
    fun showCountdown(time: Long) {
        sheetView?.findViewById<Button>(R.id.tv_get_otp)?.isEnabled = false
        sheetView?.findViewById<Button>(R.id.tv_get_otp)
            ?.text = sheetView?.resources?.getString(R.string.okash_otp_count_down, time.toString())
    }

    fun create(telephone: String, getOtp: () -> Unit, submit: (String) -> Unit) {
        // The old dialog is replaced below, so it is dismissed first; its dismiss listener still
        // fires dismissCallback.
        dismissDialog()
        val view = createSheetView(telephone, submit)
        val tvGetOtp = view.findViewById<Button>(R.id.tv_get_otp)
        tvGetOtp.setClickListener { getOtp() }
        dialog = createDialog(view, submit)
    }

    private fun createDialog(view: View, submit: (String) -> Unit): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        val dialog = builder.create()
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        // Back presses and outside touches are disabled below, so this icon and dismissDialog are
        // what close the dialog.
        ivClose.setClickListener { dialog.dismiss() }
        val btnNext = view.findViewById<Button>(R.id.btn_next)
        // Reads the code at click time; onCodeEdited enables this button only while the code has
        // six characters.
        btnNext.setClickListener { submit(view.findViewById<OKashCodeInputFieldView>(R.id.bvn_field).code) }
        dialog.setOnDismissListener { handleDismiss(it) }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Looks up dismissCallback on each dismissal, so a callback set after create still applies.
     */
    private fun handleDismiss(di: DialogInterface?) {
        dismissCallback?.invoke()
    }

    private fun createSheetView(message: String, submit: (String) -> Unit): View {
        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.okash_dialog_bvn_otp, null)
        // The Done action always hides the keyboard. Any length other than six clears the field
        // and shows the default wrong-code error; six characters are submitted.
        view.findViewById<OKashCodeInputFieldView>(R.id.bvn_field).onActionDone = {
            view.findViewById<OKashCodeInputFieldView>(R.id.bvn_field).let {
                it.hideKeyboard()
                if (it.code.length != 6) {
                    showError()
                } else {
                    submit(it.code)
                }
            }
        }
        // The Next action submits only a complete six-character code and ignores shorter input.
        view.findViewById<OKashCodeInputFieldView>(R.id.bvn_field).onActionNext = {
            view.findViewById<OKashCodeInputFieldView>(R.id.bvn_field).let {
                if (it.code.length == 6) {
                    it.hideKeyboard()
                    submit(it.code)
                }
            }
        }
        // Runs on every edit, so a complete code is submitted as soon as its sixth character is
        // typed, as well as through Done, Next or the button.
        view.findViewById<OKashCodeInputFieldView>(R.id.bvn_field).onCodeEdited = {
            view.findViewById<OKashCodeInputFieldView>(R.id.bvn_field).let {
                // finish is true while the code is incomplete. For example, five characters give
                // true: Next is disabled and nothing is submitted.
                val finish = it.code.length != 6
                view.findViewById<Button>(R.id.btn_next).isEnabled = !finish
                if (!finish) {
                    submit(it.code)
                }
            }
        }
        // The telephone passed to create is inserted into the okash_otp_des text.
        view.findViewById<TextView>(R.id.tv_tip).text =
            String.format(view.context.getString(R.string.okash_otp_des), message)
        // Stored so the public methods can find this sheet's views later.
        this.sheetView = view
        return view
    }

    /**
     * Clears the typed code and marks the field invalid. An empty message falls back to
     * okash_wrong_bvn.
     */
    fun showError(message:String = "") {
        log("decorateError")
        sheetView?.findViewById<OKashCodeInputFieldView>(R.id.bvn_field)?.clear()
        sheetView?.findViewById<OKashCodeInputFieldView>(R.id.bvn_field)?.invalid = true
        if (message.isEmpty()) {
            sheetView?.findViewById<TextView>(R.id.tv_bvn_input_error)
                ?.setText(R.string.okash_wrong_bvn)
        } else {
            sheetView?.findViewById<TextView>(R.id.tv_bvn_input_error)?.text = message
        }
        sheetView?.findViewById<TextView>(R.id.tv_bvn_input_error)?.setVisible(true)
    }

    /**
     * Unlike showError, this keeps the typed code and removes the invalid mark. An empty message
     * falls back to okash_net_error_msg.
     */
    fun showCommonError(message:String) {
        log("decorateErrorCommon")
        sheetView?.findViewById<OKashCodeInputFieldView>(R.id.bvn_field)?.invalid = false
        if (message.isEmpty()) {
            sheetView?.findViewById<TextView>(R.id.tv_bvn_input_error)
                ?.setText(R.string.okash_net_error_msg)
        } else {
            sheetView?.findViewById<TextView>(R.id.tv_bvn_input_error)?.text = message
        }
        sheetView?.findViewById<TextView>(R.id.tv_bvn_input_error)?.setVisible(true)
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun hideKeyboard() {
        sheetView?.hideKeyboard()
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        this.dismissCallback = callback
    }

    /**
     * Shows the dialog, focuses the code field, toggles the keyboard, and resets loading so Next
     * is visible.
     */
    fun display() {
        dialog?.show()
        val pinCodeView = sheetView?.findViewById<OKashCodeInputFieldView>(R.id.bvn_field)
        pinCodeView?.requestFocus()
        pinCodeView?.toggleKeyboard()
        setLoading(false)
    }

    /**
     * The progress bar and the Next button swap visibility, so exactly one of them shows.
     */
    fun setLoading(loading: Boolean) {
        sheetView?.findViewById<ProgressBar>(R.id.progress_bar)?.setVisible(loading)
        sheetView?.findViewById<Button>(R.id.btn_next)?.setVisible(loading.not())
    }

    fun enableResendButton() {
        sheetView?.findViewById<Button>(R.id.tv_get_otp)?.isEnabled = true
        sheetView?.findViewById<Button>(R.id.tv_get_otp)?.setText(R.string.okash_otp_resend)
    }
}
