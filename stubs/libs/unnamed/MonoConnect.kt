package unnamed

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import java.util.UUID

/*
 * STAND-IN, not the vendor SDK: Mono Connect (the bank-account linking widget that the account tab
 * and the loan page open before calling /api/v1/mono/auth) is served by no package registry. This
 * plain stand-in shows a dialog in its place: "Link" hands the auth code (editable, prefilled with
 * a random one) to the caller's callback exactly as the widget's success callback would; "Cancel"
 * or dismissing calls nothing, as closing the widget does. Nothing is sent anywhere from here.
 */

/** Opens the bank-linking flow; [onSuccess] gets the one-time auth code the backend exchanges. */
fun launchMonoConnect(context: Context, onSuccess: (code: String) -> Unit) {
    val input = EditText(context).apply {
        setText("code_" + UUID.randomUUID().toString().replace("-", "").take(16))
    }
    AlertDialog.Builder(context)
        .setTitle("Link bank account (Mono Connect stand-in)")
        .setView(input)
        .setPositiveButton("Link") { _, _ ->
            val code = input.text.toString().trim()
            if (code.isNotEmpty()) onSuccess(code)
        }
        .setNegativeButton("Cancel", null)
        .show()
}

/** The same flow under the name the loan page calls. */
fun openMonoConnect(context: Context, onSuccess: (code: String) -> Unit) =
    launchMonoConnect(context, onSuccess)
