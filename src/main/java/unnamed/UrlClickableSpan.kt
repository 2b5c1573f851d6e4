/*
 * Clickable text span that opens its URL in a browser activity when tapped.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

class UrlClickableSpan(private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        try {
            var intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val uri = Uri.parse(url)
            intent.data = uri
            // NEW_TASK lets the activity start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Targets the stock browser first, and if the package manager cannot resolve that
            // component, a plain ACTION_VIEW intent lets the system choose a handler.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
            if (widget.context.packageManager.resolveActivity(intent, 0) == null) {
                val uri = Uri.parse(url)
                intent = Intent(Intent.ACTION_VIEW, uri)
                widget.context.startActivity(intent)
            } else {
                widget.context.startActivity(intent)
            }
        } catch (e: Exception) {
            // Any failure, such as no app able to open the URL, is logged and sent to the crash
            // reporter, so the tap does not crash the app.
            e.log()
            e.log()
            CrashReporter.getInstance().recordException(e)
        }
    }
}
