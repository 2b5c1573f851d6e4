/*
 * Binding replaces the observer's single callback, so only the field bound last receives codes.
 * Unbinding puts back the ignoring callback and stops observing.
 */
package unnamed

import android.widget.EditText
import com.bridenia.cash.credit.okash.login.SmsObserverCallback

/**
 * Connects an [SmsCodeObserver] to a code input: a code read from the inbox is typed into the
 * field (which then reports completion as if typed) and [onFilled] runs.
 */
object OtpInputHelper {

    fun bindInput(editText: EditText, observer: SmsCodeObserver, onFilled: () -> Unit) {
        observer.callback = { code ->
            if (editText.text.toString() != code) {
                editText.setText(code)
                editText.setSelection(editText.text.length)
                onFilled()
            }
        }
    }

    fun unbindInput(editText: EditText, observer: SmsCodeObserver) {
        observer.callback = SmsObserverCallback
        observer.stop()
    }
}
