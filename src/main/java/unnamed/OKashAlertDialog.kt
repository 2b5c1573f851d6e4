package unnamed

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * The app's alert dialog: an AppCompat alert dialog built from its own custom view (see
 * team.okash.utils.OKashDialogKt), with the platform title, message and buttons left unset.
 */
class OKashAlertDialog private constructor(context: Context) : AlertDialog(context) {

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var cancelable = true
        private var view: View? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun setMessage(message: String?) = apply { this.message = message }

        fun setPositiveButton(text: String?, listener: DialogInterface.OnClickListener?) = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setNegativeButton(text: String?, listener: DialogInterface.OnClickListener?) = apply {
            negativeText = text
            negativeListener = listener
        }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setView(view: View?) = apply { this.view = view }

        fun create(): OKashAlertDialog {
            val dialog = OKashAlertDialog(context)
            title?.let { dialog.setTitle(it) }
            message?.let { dialog.setMessage(it) }
            positiveText?.let { dialog.setButton(BUTTON_POSITIVE, it, positiveListener) }
            negativeText?.let { dialog.setButton(BUTTON_NEGATIVE, it, negativeListener) }
            dialog.setCancelable(cancelable)
            view?.let { dialog.setView(it) }
            return dialog
        }
    }
}
