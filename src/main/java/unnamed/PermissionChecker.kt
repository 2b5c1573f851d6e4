/*
 * Reports whether runtime permissions are denied; a null context or permission counts as not
 * missing, and an empty array means nothing is missing.
 */
package unnamed

import androidx.core.content.ContextCompat

import android.content.Context
import android.content.pm.PackageManager

class PermissionChecker {

    fun isPermissionMissing(context: Context?, permission: String?): Boolean {
        return permission != null && context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED
    }

    /**
     * Stops at the first missing permission.
     */
    fun anyPermissionMissing(context: Context?, permissions: Array<String>) = (permissions.any {
        isPermissionMissing(context, it)
    })

    fun isDenied(context: Context?, permissions: Array<String>) = anyPermissionMissing(context, permissions)
}
