/*
 * Watches the SMS provider for changes. When active, it reads the newest inbox message and checks
 * that it arrived after the last handled time and contains the configured key. If so, it extracts
 * the first match of the code pattern and hands it to the callback. Change notifications are
 * delivered on a dedicated HandlerThread through a lifecycle-bound SmsContentHandler. Callers set
 * the key and callback, call registerObserver, then activate; nothing is delivered while the key
 * is empty or the observer is inactive.
 */
package team.okash.module.otpauth

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.HandlerThread
import android.provider.Telephony
import androidx.lifecycle.LifecycleOwner
import java.util.Calendar
import java.util.regex.Matcher
import java.util.regex.Pattern
import unnamed.CrashReporter
import unnamed.log
import unnamed.logTagged

/**
 * observe sms and register lifecycle observer
 *
 * requires permission android.permission.READ_SMS
 */
class SmsContentObserver(
    private var mContext: Context,
    lifecycleOwner: LifecycleOwner
) {
    companion object {
        private val SMS_INBOX_URI = Telephony.Sms.Inbox.CONTENT_URI
    }

    private val handler: SmsContentHandler
    private var codeCallBack: CodeCallBack? = null
    private var registered = false
    private var active = false
    private val observer: ContentObserver
    private var contentKey: String = ""
    private var codeRegex = "\\d{6}"
    /**
     * Starts at construction time, so messages already in the inbox are never reported; only rows
     * with a strictly later date pass.
     */
    private var lastSmsTime: Long = Calendar.getInstance().timeInMillis

    init {
        // onChange runs on this thread's looper, so the provider query and the callback both
        // happen off the main thread.
        val handlerThread = HandlerThread("SmsContentObserver")
        handlerThread.start()
        handler = object : SmsContentHandler(handlerThread.looper, lifecycleOwner) {
            override fun onLifecycleDestroyed() {
            }
        }
        observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                if (!active || uri == null || uri.toString() == "content://sms/draft") {
                    return
                }
                if (contentKey.isEmpty()) {
                    return
                }
                try {
                    // Sorted by date descending, so only the first row, the newest inbox message,
                    // is examined.
                    val query =
                        mContext.contentResolver.query(SMS_INBOX_URI, null, null, null, "date desc")
                            ?: return

                    if (query.moveToFirst()) {
                        val columnIndex = query.getColumnIndex("date")
                        val sms_date = query.getLong(columnIndex)
                        // Example: with lastSmsTime 1000, a newest date of 1000 returns early,
                        // while 1001 continues.
                        if (lastSmsTime >= sms_date) {
                            query.close()
                            return
                        }
                        val columnIndex1 = query.getColumnIndex("body")
                        val sms_body = query.getString(columnIndex1)
                        val isContained = sms_body?.contains(contentKey)
                        if (isContained != null && !isContained) {
                            query.close()
                            return
                        }
                        // With the default pattern, a body "code 1234567" yields "123456", the
                        // first six consecutive digits.
                        val matcher: Matcher = Pattern.compile(codeRegex).matcher(sms_body)
                        if (matcher.find()) {
                            val code = matcher.group(0)
                            if (active) {
                                codeCallBack?.onCodeReceived(code!!)
                            }
                            // Moving the mark to the current time stops the same message from
                            // being reported again on later notifications.
                            updateLastSmsTime()
                            query.close()
                            return
                        }
                    }
                    query.close()
                } catch (e: Exception) {
                    logTagged("SmsContentObserver", e.toString())
                }
            }
        }
    }

    fun activate() {
        active = true
    }

    fun deactivate() {
        active = false
    }

    fun registerObserver() {
        if (registered) {
            return
        }
        try {
            mContext.contentResolver
                .registerContentObserver(Uri.parse("content://sms/"), true, observer)
            registered = true
        } catch (e: Exception) {
            log(e)
            log(e)
            CrashReporter.getInstance().recordException(e)
        }
    }

    fun updateLastSmsTime() {
        lastSmsTime = Calendar.getInstance().timeInMillis
    }

    fun clearCodeCallBack() {
        this.codeCallBack = null
    }

    fun setContentKey(contentKey: String) {
        this.contentKey = contentKey
    }

    fun setCodeCallBack(codeCallBack: CodeCallBack) {
        this.codeCallBack = codeCallBack
    }

    fun unregisterObserver() {
        if (!registered) {
            return
        }
        try {
            mContext.contentResolver.unregisterContentObserver(this.observer)
            registered = false
        } catch (e: SecurityException) {
            log(e)
            log(e)
            CrashReporter.getInstance().recordException(e)
        }
    }

    interface CodeCallBack {
        fun onCodeReceived(code: String)
    }
}
