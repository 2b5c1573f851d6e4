/*
 * Shows a non-cancelable alert with the platform OK and Cancel labels and reports the choice to
 * the callback: true for OK, false for Cancel; the string-resource variant resolves the message
 * text and delegates.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.StringRes

fun showDialogByResId(
    context: Context,
    title: Int?,
    @StringRes message: Int,
    callback: (Boolean) -> Unit
) {
    showDialog(context, title, context.getString(message), callback)
}

fun showDialog(
    context: Context,
    title: Int?,
    message: String,
    callback: (Boolean) -> Unit
) {
    val builder = AlertDialog.Builder(context)
    // Back press and outside touches cannot close the dialog, so the user has to answer with a
    // button.
    builder.setCancelable(false)
    if (title != null) {
        builder.setTitle(title)
    }
    builder.setMessage(message)
    builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
        dialog.dismiss()
        callback(false)
    }
    builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
        dialog.dismiss()
        callback(true)
    }
    builder.create().show()
}
