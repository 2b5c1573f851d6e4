/*
 * Groups Android helpers for reading a manifest meta-data entry with a fallback, testing runtime
 * permissions, and saving one string to SharedPreferences.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object AppHelper {
    /**
     * Filled on the first successful lookup and reused by every later call, whatever context is
     * passed; it stays null if the lookup throws, so the next call retries.
     */
    private var applicationInfo: ApplicationInfo? = null

    fun getMetaDataValue(
        context: Context,
        key: String,
        default: Any
    ): Any? {
        try {
            if (applicationInfo == null) {
                val pm = context.packageManager
                val packageName = context.packageName
                applicationInfo = pm.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
            }

            applicationInfo?.let{
                if(it.metaData != null){
                    // A key that is present but mapped to null returns null, not the default.
                    if(it.metaData.containsKey(key)) {
                        return it.metaData[key]
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, such as an unknown package name, falls through to the default.
            e.printStackTrace()
        }

        return default
    }

    /**
     * A null context or permission counts as not denied.
     */
    fun isPermissionDenied(context: Context?, permission: String?): Boolean =
            permission != null && context != null && ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_DENIED

    /**
     * An empty array gives false.
     */
    fun hasAnyPermissionDenied(
        context: Context?,
        permissions: Array<String>
    ): Boolean =
            permissions.any { isPermissionDenied(context, it) }

    fun SharedPreferences.putString(
            key: String, value: String
    ) {
        val editor = edit()
        editor.putString(key, value)
        // apply writes in the background, while commit blocks until the write finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply() else editor.commit()
    }
}
