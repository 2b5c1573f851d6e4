/*
 * Holds the debug flag for messaging, and starts Firebase once.
 */
package unnamed

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Push messaging set-up: Firebase is initialised from the app's own resources (it stays off where
 * they carry no Firebase options), and the debug switch decides whether messages are logged.
 */
object MessagingConfig {

    /**
     * The flag is volatile, so a change is seen on other threads; it can only be changed through
     * setDebug.
     */
    @Volatile
    var isDebug = false
        private set

    fun init(application: Application) {
        // It initialises only when no Firebase app exists yet, so repeated init calls do nothing.
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(application)
        }
    }

    fun setDebug(debug: Boolean) {
        isDebug = debug
    }
}
