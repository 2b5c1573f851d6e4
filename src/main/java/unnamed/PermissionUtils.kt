/*
 * These are thin pass-throughs to ActivityCompat. The grant result comes later in the activity's
 * onRequestPermissionsResult under the same requestCode, not from these calls.
 */
package unnamed

import android.app.Activity
import androidx.core.app.ActivityCompat

object PermissionUtils {

    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }
}
