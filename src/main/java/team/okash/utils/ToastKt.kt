package team.okash.utils

import android.content.Context
import android.widget.Toast

/** Shows [message] as a short toast; nothing for an empty message. */
fun Context.showToast(message: String?) {
    if (!message.isNullOrEmpty()) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

@JvmName("showToastIn")
fun showToast(context: Context?, message: String?) {
    context?.showToast(message)
}
