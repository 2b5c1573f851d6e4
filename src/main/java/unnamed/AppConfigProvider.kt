/*
 * Implements AppConfig by forwarding its log flag, preferences and context calls to
 * isLogEnabled(), UserPrefs.prefs and ApplicationHolder.application.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences

internal class AppConfigProvider : AppConfig {
    override fun logEnabled(): Boolean {
        return isLogEnabled()
    }

    override fun getPrefs(): SharedPreferences {
        return UserPrefs.prefs
    }

    override fun getContext(): Application {
        return ApplicationHolder.application
    }
}
