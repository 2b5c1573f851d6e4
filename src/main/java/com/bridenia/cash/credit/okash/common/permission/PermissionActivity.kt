/*
 * Shows a title-less activity with a transparent status bar that asks for the runtime permissions
 * passed in its "items" intent extra and reports the outcome to a callback registered in the
 * companion object. Before launching it, callers set the callback, dialog messages and button
 * labels through the companion; these are static, so every instance shares them and the last
 * values set win. If a message is configured, a dialog can come before the system request. After a
 * denial, a second dialog can send the user to the app's settings screen, and the permissions are
 * checked again when the user returns. If the activity is recreated, it restarts the app instead
 * of resuming the request.
 */
package com.bridenia.cash.credit.okash.common.permission

import android.Manifest
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.google.gson.annotations.SerializedName

import unnamed.BaseActivity2
import unnamed.PermissionCallback
import unnamed.PermissionChecker
import unnamed.PermissionUtils
import unnamed.Permissions
import unnamed.isLogEnabled
import unnamed.log

class PermissionActivity : BaseActivity2() {

    companion object {
        /**
         * Shared by every instance and replaced by each registerCallback call; every use goes
         * through ?., so with no callback registered the outcomes are not reported but the
         * activity still finishes.
         */
        private var callback: PermissionCallback? = null

        /**
         * Zero means no re-request dialog: handleRerequest then reports the result and finishes
         * right away.
         */
        private var reRequestMessageRes: Int = 0

        /**
         * Zero means the system request is made directly, with no explanation dialog first.
         */
        private var messageRes: Int = 0

        fun registerCallback(callBack: PermissionCallback) {
            this.callback = callBack
        }

        /**
         * Zero here and in cancelButtonRes makes showPermissionDialog fall back to the platform's
         * OK and Cancel strings.
         */
        private var okButtonRes: Int = 0

        private var cancelButtonRes: Int = 0

        /**
         * These values are read only when a dialog is built, so they must be set before the
         * activity shows one.
         */
        fun setButtonResIds(okButtonRes: Int, cancelButtonRes: Int) {
            this.okButtonRes = okButtonRes
            this.cancelButtonRes = cancelButtonRes
        }

        fun setRequestMessages(messageRes: Int, reRequestMessageRes: Int) {
            PermissionActivity.messageRes = messageRes
            PermissionActivity.reRequestMessageRes = reRequestMessageRes
        }
    }

    /**
     * The two request codes tell a permission result apart from a return from the settings screen.
     */
    private val REQUEST_CODE_REQUEST = 2000
    private val REQUEST_CODE_APPLICATION_DETAIL_SETTINGS = 1000

    private lateinit var permissionChecker: PermissionChecker

    /**
     * Stays empty unless the intent extra is non-empty; after a denial it is narrowed to the
     * denied items, so later checks and areAllGranted look only at those.
     */
    private var items: MutableList<PermissionItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires window features to be requested before content is added, so this comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setupWindowFlags()
        setLightStatusBar()
        super.onCreate(savedInstanceState)
        permissionChecker = PermissionChecker()
        // A saved state means the activity is being recreated; instead of continuing the pending
        // request, it relaunches the app and finishes.
        if (savedInstanceState == null) {
            loadItemsFromIntent()
            requestPermissions()
        } else {
            log("PermissionActivity recreate")
            restartApp()
            finish()
        }
    }

    /**
     * When this activity gets recreated, the app is started again through its launch intent
     * instead of continuing the permission request.
     */
    private fun restartApp() {
        // getLaunchIntentForPackage can return null; then nothing is started, but onCreate still
        // finishes this activity.
        var intent = packageManager.getLaunchIntentForPackage(
            packageName
        )
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent?.let {
            startActivity(it)
        }
    }


    override fun onDestroy() {
        log("onDestroy")
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val deniedItems: MutableList<PermissionItem> = ArrayList()

        if (requestCode == REQUEST_CODE_REQUEST) {
            val groups = HashSet<PermissionGroup>()
            // grantResults and permissions are parallel arrays in request order, and that order
            // matches items; the index is also passed on to the callback.
            grantResults.forEachIndexed { index, _ ->
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    notifyGranted(permissions[index], index)
                    val permissionGroup = PermissionGroup(
                        toGroupName(permissions[index]),
                        true,
                        isPermissionDenied(permissions[index])
                    )
                    groups.add(permissionGroup)
                } else {
                    // A denial whose index falls outside items is neither reported nor collected.
                    if (index < items.size) {
                        val item = items[index]
                        deniedItems.add(item)
                        notifyDenied(permissions[index], index)
                        val permissionGroup = PermissionGroup(
                            toGroupName(permissions[index]),
                            false, isPermissionDenied(permissions[index])
                        )
                        groups.add(permissionGroup)
                    }
                }
            }
            // Example: requesting CAMERA and READ_SMS with results granted and denied leaves items
            // holding only the READ_SMS item and goes to handleRerequest. If grantResults is
            // empty, the request was interrupted, and the outcome depends on whether anything is
            // still missing.
            if (deniedItems.size > 0) {
                items.clear()
                items.addAll(deniedItems)
                handleRerequest(deniedItems)
            } else if (grantResults.isEmpty() && permissionChecker.anyPermissionMissing(this, getPermissionStrings())) {
                reportResultAndFinish()
            } else {
                reportSuccessAndFinish()
            }

        }
    }

    /**
     * With no re-request message it finishes with the result. Otherwise a positive answer opens
     * the settings screen, and the final result is then reported from onActivityResult.
     */
    private fun handleRerequest(deniedItems: List<PermissionItem>) {
        if (isLogEnabled()) {
            formatPermissionNames(deniedItems)
        }
        if (reRequestMessageRes == 0) {
            reportResultAndFinish()
        } else {
            showPermissionDialog(this, reRequestMessageRes) { isPositive ->
                run {
                    if (isPositive) {
                        openAppSettings()
                    } else {
                        reportResultAndFinish()
                    }
                }
            }
        }
    }


    /**
     * Both handlers dismiss the dialog before passing the choice on, so the dialog is already
     * closed when the callback may finish the activity.
     */
    private fun onNegativeClicked(callback: (Boolean) -> Unit, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback.invoke(false)
    }

    private fun onPositiveClicked(callback: (Boolean) -> Unit, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback.invoke(true)
    }


    /**
     * Keeps the order of items, which is the order used for the request, so result indices line up
     * with items.
     */
    private fun getPermissionStrings(): Array<String> {
        val permissions = ArrayList<String>()
        for (item in items) {
            permissions.add(item.permission)
        }
        return permissions.toTypedArray()
    }

    /**
     * Drops repeated names but keeps the order in which they first appear, and returns the list's
     * toString form, such as "[Camera, SMS]".
     */
    private fun formatPermissionNames(items: List<PermissionItem>): String {
        val permissionNames = ArrayList<String>()
        for (item in items) {
            if (!permissionNames.contains(item.permissionName)) {
                permissionNames.add(item.permissionName)
            }
        }
        return permissionNames.toString()
    }

    /**
     * Returns true only if isPermissionDenied holds for every item; an empty items list gives
     * true.
     */
    private fun areAllGranted(): Boolean {
        for (item in items) {
            if (!isPermissionDenied(item.permission)) {
                return false
            }
        }
        return true
    }

    /**
     * equals and hashCode use all three fields, so the groups HashSet keeps one entry per distinct
     * combination; for example, READ_SMS and RECEIVE_SMS both granted with the same checked value
     * collapse into one "sms" entry.
     */
    class PermissionGroup constructor(
        @SerializedName("groupName") var groupName: String,
        @SerializedName("granted") var granted: Boolean,
        @SerializedName("checked") var checked: Boolean
    ) {
        override fun toString(): String {
            return "PermissionGroup(groupName=$groupName, granted=$granted, checked=$checked)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PermissionGroup) return false
            if (groupName != other.groupName) return false
            if (granted != other.granted) return false
            if (checked != other.checked) return false
            return true
        }

        override fun hashCode(): Int {
            var result = groupName.hashCode()
            result = 31 * result + (if (granted) 1 else 0)
            result = 31 * result + (if (checked) 1 else 0)
            return result
        }
    }

    /**
     * Permissions not listed here, such as ACCESS_FINE_LOCATION, are returned unchanged as their
     * own group name.
     */
    private fun toGroupName(permission: String): String {
        return when (permission) {
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE -> {
                Permissions.PermissionGroup.phone.toLowerCase()
            }
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS -> {
                Permissions.PermissionGroup.contact.toLowerCase()
            }
            Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH -> {
                Permissions.PermissionGroup.sms.toLowerCase()
            }
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                Permissions.PermissionGroup.storage.toLowerCase()
            }
            Manifest.permission.CAMERA -> {
                Permissions.PermissionGroup.camera.toLowerCase()
            }
            Manifest.permission.RECORD_AUDIO -> {
                Permissions.PermissionGroup.microphone.toLowerCase()
            }
            Manifest.permission.BODY_SENSORS -> {
                Permissions.PermissionGroup.sensors.toLowerCase()
            }
            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                Permissions.PermissionGroup.location.toLowerCase()
            }
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> {
                Permissions.PermissionGroup.calendar.toLowerCase()
            }
            else -> permission
        }
    }


    private fun notifyGranted(permission: String, index: Int) {
        callback?.onPermissionGranted(permission, index)
    }

    private fun notifyDenied(permission: String, index: Int) {
        callback?.onPermissionDenied(permission, index)
    }

    /**
     * onSuccess is called only on paths where nothing was collected as denied or missing.
     */
    private fun reportSuccessAndFinish() {
        callback?.onSuccess()
        finish()
    }

    /**
     * The callback gets areAllGranted evaluated over the current items, which after a denial are
     * only the denied ones.
     */
    private fun reportResultAndFinish() {
        callback?.onVisibilityChanged(areAllGranted())
        finish()
    }


    /**
     * Returns true whenever PermissionUtils.shouldShowRationale reports false for the permission.
     */
    private fun isPermissionDenied(permission: String): Boolean {
        return !PermissionUtils.shouldShowRationale(this, permission)
    }

    /**
     * If the settings screen cannot be started, the current result is reported at once so the
     * activity does not stay open with nothing to wait for.
     */
    private fun openAppSettings() {
        try {
            val uri = Uri.parse("package:$packageName")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            startActivityForResult(intent, REQUEST_CODE_APPLICATION_DETAIL_SETTINGS)
        } catch (e: Exception) {
            reportResultAndFinish()
            log(e)
        }

    }

    /**
     * On API 21 and later the layout draws behind a transparent status bar; older versions only
     * get a translucent status bar.
     */
    @TargetApi(19)
    private fun setupWindowFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }


    /**
     * 请求系统权限
     * 通过[PermissionUtils.requestPermissions]进行请求
     */
    private fun requestPermissions() {
        val permissions = getPermissionStrings()
        // With no items there is nothing to request, and the activity finishes without calling the
        // callback.
        if (permissions.isNotEmpty()) {

            if (messageRes == 0) {
                PermissionUtils.requestPermissions(this, permissions, REQUEST_CODE_REQUEST)
            } else {
                showPermissionDialog(this, messageRes) { isPositive ->
                    run {
                        if (isPositive) {
                            PermissionUtils.requestPermissions(this, permissions, REQUEST_CODE_REQUEST)
                        } else {
                            // If the user declines the explanation, the permissions are still
                            // checked: the activity reports success if they are already held and
                            // false otherwise.
                            callback?.let {
                                if (items.size > 0) {
                                    val anyPermissionMissing =
                                        permissionChecker.anyPermissionMissing(
                                            this,
                                            permissions
                                        )
                                    if (anyPermissionMissing) {
                                        callback?.onVisibilityChanged(false)
                                    } else {
                                        callback?.onSuccess()
                                    }
                                } else {
                                    callback?.onSuccess()
                                }
                            }
                            this.finish()
                        }
                    }
                }
            }
        } else {
            this.finish()
        }

    }

    private fun showPermissionDialog(
        context: Context, messageRes: Int,
        callback: (Boolean) -> Unit
    ) {

        val builder = AlertDialog.Builder(context)
        // The dialog cannot be cancelled, so it closes only through one of the two buttons, and
        // each of them calls the callback.
        builder.setCancelable(false)
        builder.setMessage(messageRes)
        builder.setNegativeButton(
            if (cancelButtonRes != 0) cancelButtonRes else android.R.string.cancel
        ) { dialog, which -> onNegativeClicked(callback, dialog, which) }
        builder.setPositiveButton(
            if (okButtonRes != 0) okButtonRes else android.R.string.ok
        ) { dialog, which -> onPositiveClicked(callback, dialog, which) }
        builder.create().show()
    }

    private fun setLightStatusBar() {
        // The light status bar flag exists only from API 23, so older versions keep their default
        // icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        log("requestCode$REQUEST_CODE_APPLICATION_DETAIL_SETTINGS")
        // Back from settings, only the permissions still in items (the ones denied earlier) are
        // checked again to decide success or result.
        if (requestCode == REQUEST_CODE_APPLICATION_DETAIL_SETTINGS) {
            getPermissionStrings()?.let {
                if (permissionChecker.anyPermissionMissing(this, it)) {
                    reportResultAndFinish()
                } else {
                    reportSuccessAndFinish()
                }
            }
        }
    }

    private fun loadItemsFromIntent() {
        val parcelableArrayListExtra =
            intent.getParcelableArrayListExtra<PermissionItem>("items")
        // A null or empty extra leaves items empty, and requestPermissions then just finishes.
        if (parcelableArrayListExtra?.isNotEmpty() == true) {
            items = parcelableArrayListExtra.toMutableList()
        }
    }
}
