/*
 * Keeps one process-wide reporter, reached through getInstance. Every caught exception is logged.
 * It is sent to Crashlytics only while enabled is true and Firebase has an app in this process.
 */
package unnamed

import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports caught exceptions: to the log, and to Crashlytics once reporting is enabled and Firebase
 * is set up in this process.
 */
class CrashReporter private constructor() {

    /**
     * Volatile, so a change made on one thread is seen by recordException on any other.
     */
    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        // The flag is always stored, but Crashlytics is only touched when Firebase is initialized,
        // since its getInstance needs a FirebaseApp.
        if (FirebaseApp.getApps(ApplicationHolder.application).isNotEmpty()) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
        }
    }

    fun recordException(throwable: Throwable?) {
        // A null throwable is ignored.
        throwable ?: return
        Log.w(TAG, throwable)
        if (enabled && ApplicationHolder.isInitialized &&
            FirebaseApp.getApps(ApplicationHolder.application).isNotEmpty()
        ) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    companion object {
        private const val TAG = "CrashReporter"
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
