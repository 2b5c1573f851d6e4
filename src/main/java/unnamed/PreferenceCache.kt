/*
 * Hands out SharedPreferences per module and path. Each file is opened once through the
 * application in private mode, then reused from an in-memory map keyed by the same name.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

object PreferenceCache {

    private var sharedPreferencesMap = HashMap<String, SharedPreferences>()

    fun getModulePreferences(moduleName: String): SharedPreferences {
        return getPathPreferences(moduleName, "")
    }

    fun getPathPreferences(moduleName: String, pathName: String): SharedPreferences {
        // Key and file name are a plain concatenation, so ("ab", "c") and ("a", "bc") share one
        // file; getModulePreferences passes an empty path, so its file is named just moduleName.
        val prefsAndPathName: String = moduleName + pathName
        if (sharedPreferencesMap[prefsAndPathName] == null) {
            sharedPreferencesMap[prefsAndPathName] = ApplicationHolder.application.getSharedPreferences(prefsAndPathName, Context.MODE_PRIVATE)
        }
        return sharedPreferencesMap[prefsAndPathName]!!
    }
}
