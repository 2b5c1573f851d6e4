/*
 * A fixed dialog that shows a tip text and a button labelled with an amount, both taken from the
 * "AMOUNT" and "CONTENT" arguments. The lifecycle sets it up in steps. onCreate reads the
 * arguments. onCreateView removes the title, clears the background and blocks cancelling by back
 * press or outside touch. onViewCreated fills in the texts and wires the clicks. onStart posts a
 * resize of the window. Tapping the button only runs bindCardCallback, while the close icon
 * dismisses the dialog and reports an analytics event.
 */
package team.okash.module.card

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import team.okash.R
import team.okash.analytics.OKashAnalytics
import unnamed.AmountFormatter
import unnamed.BaseDialogFragment
import unnamed.dpToPx
import unnamed.dpToPxInt
import unnamed.getScreenWidth
import unnamed.getScreenHeight
import unnamed.setClickListener

class OKashBindCardDialog : BaseDialogFragment() {

    lateinit var amount: String
    lateinit var content: String

    /**
     * When this is null, tapping the button does nothing, and this class does not dismiss the
     * dialog on that tap either.
     */
    var bindCardCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, so the lateinit fields are always set before
        // onViewCreated reads them.
        amount = arguments?.getString("AMOUNT") ?: ""
        content = arguments?.getString("CONTENT") ?: ""
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(content)) {
            dialog?.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.okash_dialog_bind_card, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs each time the dialog is built, so a recreated fragment tracks the event again.
        OKashAnalytics.trackLocalEvent("welcome_dialog_show")
        return super.onCreateDialog(savedInstanceState).apply {
            this@OKashBindCardDialog.setStyle(
                STYLE_NORMAL,
                R.style.OKashScreenDialogStyle
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.okash_bind_card_tip)
            ?.apply {
                text = content
            }

        requireView().findViewById<TextView>(R.id.okash_bind_card_button)
            ?.apply {
                // The label joins the localized prefix and the formatted amount with a space, so
                // "AMOUNT" must be text that AmountFormatter can parse.
                text = "${getString(R.string.okash_to_receive)} ${AmountFormatter.formatNairaFromText(amount)}"
            }

        requireView().findViewById<TextView>(R.id.okash_bind_card_button)
            ?.setClickListener {
                bindCardCallback?.invoke()
            }

        requireView().findViewById<ImageView>(R.id.okash_ic_bind_card_close)
            ?.setClickListener {
                dialog?.dismiss()
                OKashAnalytics.reportEvent("OK_loanprogress_Bcardwin_close_click")
            }
    }

    override fun onStart() {
        super.onStart()
        // Posting to the decor view delays the resize until after the base onStart and the
        // window's current layout pass.
        dialog?.window?.decorView?.post { adjustWindow() }
    }

    /**
     * The width is the screen width less a 40dp margin. For example, a 1080px screen at density 3
     * gives 1080 − 120 = 960px.
     */
    private fun adjustWindow() {
        val window = dialog?.window ?: return
        // Screen width minus a 40dp margin, height wraps the content
        val width = getScreenWidth(window.context) - dpToPxInt(
            40f,
            window.context
        )
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

}
