/*
 * The Context extension shows the toast, and the other two functions forward to it.
 */
package team.okash.utils

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Shows a short toast; an empty or null message shows nothing.
 */
fun Context.showToast(message: String?) {
    if (message.isNullOrEmpty()) return
    Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
}

/**
 * Without the new JVM name, this function and the Context extension would both compile to
 * showToast(Context, String).
 */
@JvmName("showToastIn")
fun showToast(context: Context?, message: String?) {
    context?.showToast(message)
}

fun Fragment.showToast(message: String?) {
    context?.showToast(message)
}
