/*
 * Reads and writes long and boolean values in the SharedPreferences file that PreferenceCache
 * returns for the LOGIN module with the "_sp" suffix. Every read or write with an empty key is
 * skipped. Writes go through applyOrCommit.
 */
package unnamed

import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils

import com.bridenia.cash.credit.okash.common.launch.BusinessService

object PreferenceHelper {

    /**
     * The getter runs on every access, so each call asks PreferenceCache for the preferences again
     * instead of keeping them in this object.
     */
    val preferences: SharedPreferences
        get() = PreferenceCache.getPathPreferences(BusinessService.LOGIN.moduleName, "_sp")

    fun getLong3(key: String, defaultValue: Long): Long {
        // An empty key returns the caller's default without touching the preferences.
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        return preferences.getLong(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        // An empty key makes the write silently do nothing.
        if (TextUtils.isEmpty(key)) {
            return
        }
        val editor = preferences.edit()
        editor.putLong(key, value)
        applyOrCommit(editor)
    }

    fun getBoolean3(key: String, defaultValue: Boolean = false): Boolean {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        return preferences.getBoolean(key, defaultValue)
    }

    /**
     * 修改SP用这个，低版本不用异步
     */
    fun applyOrCommit(editor: SharedPreferences.Editor) {
        // From API 9 on, apply writes to disk in the background. Older devices fall back to
        // commit, which blocks until the write finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply()
        } else {
            editor.commit()
        }
    }

}
