/*
 * Shows a coupon welcome dialog. newInstance packs three strings into the arguments, and onCreate
 * reads them back, falling back to empty strings. onViewCreated binds them to text views and wires
 * the button to run the optional callback, dismiss the dialog and log a click event.
 * onCreateDialog logs a show event, and onStart posts a window resize that runs once the dialog
 * window is up. The callback is held only in a field, so it is null unless setCallback was called
 * on this same instance.
 */
package team.okash.module.guest

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import team.okash.analytics.OKashAnalytics
import unnamed.AmountFormatter
import unnamed.BaseDialogFragment
import unnamed.R
import unnamed.dpToPxInt
import unnamed.getScreenWidth
import unnamed.setClickListener

class OKashWelcomeFragment : BaseDialogFragment() {

    /**
     * Stays null until setCallback runs; the click handler uses a safe call, so without a callback
     * the button still dismisses and logs.
     */
    private var callback: (() -> Unit)? = null
    /**
     * These lateinit fields are assigned in onCreate, which runs before onViewCreated reads them,
     * so reading them there never hits an uninitialized field.
     */
    private lateinit var couponAmount: String
    private lateinit var couponTypeName: String
    private lateinit var couponDes: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Missing arguments or a missing key both give an empty string, so the views show blank
        // text rather than failing.
        couponAmount = bundle?.getString("COUPON_AMOUNT") ?: ""
        couponTypeName = bundle?.getString("COUPON_TYPE_NAME") ?: ""
        couponDes = bundle?.getString("COUPON_DES") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature has to be requested before the dialog gets its content view, which is
        // why this sits in onCreateView.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Closing by back press or an outside tap skips the click handler, so the callback and the
        // click event do not fire on those paths.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.okash_dialog_welcome, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Posting to the decor view defers the resize to a later turn of the message queue, after
        // the dialog window has been shown.
        dialog?.window?.decorView?.post { applyDialogWindow() }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the amount goes through AmountFormatter.spannableNairaFromText; the name and
        // description are set as plain strings. Safe calls skip any view missing from the layout.
        view.findViewById<TextView>(R.id.coupon_amount)?.text = AmountFormatter.spannableNairaFromText(couponAmount)
        view.findViewById<TextView>(R.id.coupon_name)?.text = couponTypeName
        view.findViewById<TextView>(R.id.okash_after_register_award)?.text = couponDes
        view.findViewById<ImageView>(R.id.okash_welcome_dialog_get_it_now)?.apply {
            setClickListener {
                // The callback runs first, then the dialog is dismissed, then the click event is
                // logged.
                callback?.invoke()
                dismiss()
                OKashAnalytics.trackLocalEvent("welcome_dialog_button_click")
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Logged each time the fragment builds its dialog, before any content is bound.
        OKashAnalytics.trackLocalEvent("welcome_dialog_show")
        val dialog = super.onCreateDialog(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.OKashScreenDialogStyle)
        return dialog
    }

    // Dialog width is the screen width minus a 40dp margin
    private fun applyDialogWindow() {
        dialog?.window?.let { window ->
            val width = getScreenWidth(window.context) - dpToPxInt(40f, window.context)
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            // Sets the transparent background again on the shown window, after the resize.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(
            couponAmount: String,
            couponTypeName: String,
            couponDes: String,
        ): OKashWelcomeFragment {
            val fragment = OKashWelcomeFragment()
            val bundle = Bundle()
            // These keys must match the ones read in onCreate, or the dialog shows empty strings.
            bundle.putString("COUPON_AMOUNT", couponAmount)
            bundle.putString("COUPON_TYPE_NAME", couponTypeName)
            bundle.putString("COUPON_DES", couponDes)
            fragment.arguments = bundle
            return fragment
        }
    }
}
