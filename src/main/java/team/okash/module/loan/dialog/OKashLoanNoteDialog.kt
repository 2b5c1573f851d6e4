/*
 * Shows a web page, whose URL comes in through the newInstance arguments, in a bottom-anchored
 * dialog fragment 75% of the screen high. The window is set up in onCreateView, resized after
 * onStart posts to the decor view, and the page is loaded by a child WebViewFragment. The back key
 * and outside touches never close it, so only the OK button and the close icon dismiss it. Views
 * found by findCachedView stay in viewCache until onDestroyView clears them.
 */
package team.okash.module.loan.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import team.okash.R
import unnamed.BaseDialogFragment
import unnamed.WebViewFragment
import unnamed.getScreenHeight
import unnamed.setClickAction

class OKashLoanNoteDialog:BaseDialogFragment(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // consumeKeyEvent returns true for every key, so the back key is swallowed as well.
        dialog?.setOnKeyListener{ di, _, _ ->
            consumeKeyEvent(di)
        }
        return inflater.inflate(R.layout.okash_repayment_node, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.decorView?.post {
            adjustWindow()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument passes an empty string to WebViewFragment.
        val agreementUrl = arguments?.getString(NOTE_URL_TAG) ?: ""
        // replace puts the page fragment into R.id.agreement_web in place of whatever is already
        // there.
        childFragmentManager.beginTransaction().replace(R.id.agreement_web, WebViewFragment.newInstance(agreementUrl, false)).commit()
        findCachedView(R.id.remind_ok_button)?.let {button->
            button.setClickAction { dismiss() }
        }
        findCachedView(R.id.aciv_trial_dialog_close)?.let {imageView->
            imageView.setClickAction { dismiss() }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.OKashScreenDialogStyle)
        return dialog
    }

    private fun consumeKeyEvent(di: DialogInterface):Boolean{
        return true
    }

    /**
     * Sets the width to full and the height to three quarters of the screen, so a 2000 px screen
     * gives a 1500 px window.
     */
    private fun adjustWindow() {
        dialog?.window?.let {window->
            val context = window.context
            val width = FrameLayout.LayoutParams.MATCH_PARENT
            val height = (getScreenHeight(context) * 0.75).toInt()
            window.setLayout(width, height)
        }
        // The rounded white background goes on the decor view, because the window background was
        // made transparent in onCreateView.
        dialog?.window?.decorView?.setBackgroundResource(R.drawable.okash_white_12dp_corner_radius)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Only views that were found are cached, so a missing id is looked up again on each call.
     * Clearing the cache in onDestroyView keeps views from an old hierarchy from being returned.
     */
    private fun findCachedView(viewID: Int): View? {
        var view = viewCache[viewID]
        if (view == null) {
            val root = this.view
            view = root?.findViewById(viewID)
            if (view != null) {
                viewCache[viewID] = view
            }
        }
        return view
    }

    companion object {
        private const val NOTE_URL_TAG = "note_url"
        /**
         * The URL travels in the arguments Bundle under NOTE_URL_TAG and is read back in
         * onViewCreated.
         */
        fun newInstance(noteUrl: String): OKashLoanNoteDialog {
            val dialog = OKashLoanNoteDialog()
            val args = Bundle()
            args.putString(NOTE_URL_TAG, noteUrl)
            dialog.arguments = args
            return dialog
        }
    }

}
