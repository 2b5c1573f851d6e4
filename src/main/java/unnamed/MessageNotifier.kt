/*
 * Turns a server message into a short toast on the main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Shows a server message (e.g. on 401/403) to the user as a short toast, from any thread.
 */
object MessageNotifier {
    fun show(message: String) {
        // Empty text, or a call made before the application is held, shows nothing.
        if (message.isEmpty() || !ApplicationHolder.isInitialized) return
        // The toast is posted to the main looper, because Toast needs a looper thread.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(ApplicationHolder.application, message, Toast.LENGTH_SHORT).show()
        }
    }
}
