/*
 * Checks runtime permissions and, when some are missing, launches PermissionActivity with the
 * missing ones grouped by category. checkPermissions and request both lead into
 * checkPermissionsWithNotify; request first stores a re-request message on PermissionActivity. The
 * PermissionCallback is handed to PermissionActivity when something must be requested, or gets
 * onSuccess directly when nothing is missing. Instances come from getInstance().
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import com.bridenia.cash.credit.okash.common.permission.PermissionActivity
import com.bridenia.cash.credit.okash.common.permission.PermissionItem

class PermissionManager {

    /**
     * 权限检查
     * @param context Context
     * @param permissions Array<String>
     * @param callback PermissionCallback
     *
     */
    fun checkPermissions(context: Context?,
            permissions: Array<String>,
            callback: PermissionCallback,
            okButtonResId: Int = 0,
            cancelButtonResId: Int = 0) {
        checkPermissionsWithNotify(context, permissions, callback, okButtonResId, cancelButtonResId, null)
    }

    /**
     * 权限检查，needPermissionCallback 会收到是否需要申请权限
     */
    fun checkPermissionsWithNotify(context: Context?,
            permissions: Array<String>,
            callback: PermissionCallback,
            okButtonResId: Int = 0,
            cancelButtonResId: Int = 0,
            needPermissionCallback: ((Boolean) -> Unit)? = null) {
        // A null context ends the call silently, and neither callback nor needPermissionCallback
        // is invoked.
        if (context == null) {
            return
        }
        val checker = PermissionChecker()

        // Below API 23 the method returns here without starting PermissionActivity or calling
        // needPermissionCallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (checker.anyPermissionMissing(context, permissions)) {
            } else {
                callback.onSuccess()
            }
            return
        }

        val pis = ArrayList<PermissionItem>()

        for (p in permissions) {
            if (checker.isPermissionMissing(context, p)) {
                // Only permissions listed in this when are requested. A missing one outside it,
                // such as ACCESS_FINE_LOCATION, maps to null and is skipped, so if every missing
                // permission is unlisted, onSuccess runs.
                val pi: PermissionItem? = when (p) {
                    Manifest.permission.READ_SMS,
                    Manifest.permission.RECEIVE_WAP_PUSH,
                    Manifest.permission.RECEIVE_MMS,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.SEND_SMS -> PermissionItem(p, Permissions.PermissionGroup.sms)

                    Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> PermissionItem(p, Permissions.PermissionGroup.calendar)
                    Manifest.permission.BODY_SENSORS -> PermissionItem(p, Permissions.PermissionGroup.sensors)
                    Manifest.permission.ACCESS_COARSE_LOCATION -> PermissionItem(p, Permissions.PermissionGroup.location)
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE -> PermissionItem(p, Permissions.PermissionGroup.phone)
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.READ_CONTACTS -> PermissionItem(p, Permissions.PermissionGroup.contact)

                    Manifest.permission.CAMERA -> PermissionItem(p, Permissions.PermissionGroup.camera)
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> PermissionItem(p, Permissions.PermissionGroup.storage)
                    Manifest.permission.RECORD_AUDIO -> PermissionItem(p, Permissions.PermissionGroup.microphone)
                    else -> null
                }
                pi?.let { pis.add(it) }
            }
        }
        // needPermissionCallback(true) fires right after the activity is started, before the user
        // answers. With nothing to request, onSuccess runs first and then
        // needPermissionCallback(false).
        if (pis.size > 0) {
            startPermissionActivity(context, callback, pis, okButtonResId, cancelButtonResId)
            needPermissionCallback?.let {
                it.invoke(true)
            }
        } else {
            callback.onSuccess()
            needPermissionCallback?.let {
                it.invoke(false)
            }
        }
    }


    /**
     * Like checkPermissionsWithNotify; a denial then offers the app settings with reRequestMessageRes.
     */
    fun request(context: Context?,
            permissions: Array<String>,
            callback: PermissionCallback,
            reRequestMessageRes: Int = 0,
            needPermissionCallback: ((Boolean) -> Unit)? = null) {
        // Request messages are set on PermissionActivity before the check, so they are in place if
        // it is launched; the button resource ids keep their defaults of 0.
        PermissionActivity.setRequestMessages(0, reRequestMessageRes)
        checkPermissionsWithNotify(context, permissions, callback, needPermissionCallback = needPermissionCallback)
    }

    fun startPermissionActivity(
        context: Context?,
        hz: PermissionCallback,
        list: java.util.ArrayList<PermissionItem>,
        okButtonResId: Int,
        cancelButtonResId: Int
    ) {
        // The callback and button ids are registered on PermissionActivity before the intent is
        // sent, and the items travel as a parcelable list under the "items" extra.
        PermissionActivity.registerCallback(hz)
        PermissionActivity.setButtonResIds(okButtonResId, cancelButtonResId)
        val intent = Intent(context, PermissionActivity::class.java)
        intent.putParcelableArrayListExtra("items", list)
        context?.startActivity(intent)
    }

    companion object {
        private var instance: PermissionManager? = null

        @JvmStatic
        fun getInstance(): PermissionManager {
            // Created on the first call; the second null check runs while holding the class lock.
            if (instance == null) {
                synchronized(PermissionManager::class.java) {
                    if (instance == null) {
                        instance = PermissionManager()
                    }
                }
            }
            return instance!!
        }
    }
}
