/*
 * Lets shared code reach the Application, its SharedPreferences and the log switch without knowing
 * the concrete app class.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences

/**
 * What the app's shared layers need from the app: its log switch, its prefs and the Application.
 */
interface AppConfig {
    fun logEnabled(): Boolean
    fun getPrefs(): SharedPreferences
    fun getContext(): Application
}
