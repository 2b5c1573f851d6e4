/*
 * observe registers one content observer, and requestCode moves the time window forward. On each
 * change the inbox is queried for messages in that window, newest first. The first message body
 * holding the prefix and an isolated 4 to 8 digit run gives the code. A code equal to the last one
 * delivered is dropped, so the callback fires once per new code.
 */
package unnamed

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bridenia.cash.credit.okash.login.SmsObserverCallback

/**
 * Watches the SMS inbox for the verification code of the last request. [observe] takes the
 * message prefix the server announced (captchaPrefix) and starts watching; an inbox message that
 * arrives after [requestCode], contains that prefix and holds a 4-8 digit number hands the number
 * to [callback]. The caller checks the SMS permissions first.
 */
class SmsCodeObserver(context: Context) : ContentObserver(Handler(Looper.getMainLooper())) {

    /**
     * This is the application context's resolver, so the observer does not hold on to an activity.
     */
    private val resolver = context.applicationContext.contentResolver
    private var registered = false
    private var prefix: String = ""
    /**
     * This is set at construction, so even without requestCode only messages dated from then on
     * count.
     */
    private var requestedAt: Long = System.currentTimeMillis()
    /**
     * This keeps repeated onChange calls for one message from delivering the same code again.
     * requestCode clears it, so an identical code sent again is still delivered.
     */
    private var lastCode: String? = null

    /** Receives each new code; [SmsObserverCallback] (ignore) while no input is bound. */
    var callback: (String) -> Unit = SmsObserverCallback

    /** A new code was asked for: only messages from now on count. */
    fun requestCode() {
        requestedAt = System.currentTimeMillis()
        lastCode = null
    }

    fun observe(messagePrefix: String) {
        prefix = messagePrefix
        // Calling observe again only changes the prefix, because the observer is registered at
        // most once.
        if (!registered) {
            resolver.registerContentObserver(SMS_URI, true, this)
            registered = true
        }
    }

    fun stop() {
        if (registered) {
            resolver.unregisterContentObserver(this)
            registered = false
        }
    }

    /**
     * The handler is on the main looper, so this and the callback run on the main thread, where
     * the callback can touch views.
     */
    override fun onChange(selfChange: Boolean) {
        val code = try {
            readLatestCode()
        } catch (e: SecurityException) {
            // Permission withdrawn while observing.
            null
        } ?: return
        if (code != lastCode) {
            lastCode = code
            callback(code)
        }
    }

    private fun readLatestCode(): String? {
        // The date filter and newest-first order make the first matching message the latest one.
        resolver.query(
            INBOX_URI, arrayOf("body", "date"), "date >= ?", arrayOf(requestedAt.toString()),
            "date DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val body = cursor.getString(0) ?: continue
                // With an empty prefix, every message in the window is considered.
                if (prefix.isNotEmpty() && !body.contains(prefix)) continue
                CODE_PATTERN.find(body)?.let { return it.value }
            }
        }
        return null
    }

    companion object {
        private val SMS_URI: Uri = Uri.parse("content://sms/")
        private val INBOX_URI: Uri = Uri.parse("content://sms/inbox")
        /**
         * This matches 4 to 8 digits with no digit on either side. For example, "code 482913."
         * yields 482913, while a 10-digit number yields nothing, because every 4 to 8 digit run
         * inside it touches another digit.
         */
        private val CODE_PATTERN = Regex("(?<!\\d)\\d{4,8}(?!\\d)")
    }
}
