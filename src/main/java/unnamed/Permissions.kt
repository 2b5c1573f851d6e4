/*
 * Groups Android manifest permission names into arrays that are requested together, plus uppercase
 * string labels for permission categories.
 */
package unnamed

import android.Manifest

object Permissions {
    /**
     * cameraPermission and locationPermission hold one entry each, so a single permission can be
     * asked for alone.
     */
    val cameraPermission = arrayOf(
        Manifest.permission.CAMERA
    )
    val locationPermission = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Six permissions covering SMS, coarse location, calendar and camera; extendedPermissions
     * repeats them in the same order and adds POST_NOTIFICATIONS.
     */
    val basicPermissions = arrayOf(
        Manifest.permission.RECEIVE_SMS,
        Manifest.permission.READ_SMS,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR,
        Manifest.permission.CAMERA
    )
    val extendedPermissions = arrayOf(
        Manifest.permission.RECEIVE_SMS,
        Manifest.permission.READ_SMS,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR,
        Manifest.permission.CAMERA,
        Manifest.permission.POST_NOTIFICATIONS
    )

    val smsPermissions = arrayOf(
        Manifest.permission.RECEIVE_SMS,
        Manifest.permission.READ_SMS
    )

    /**
     * Each label is its category name written in capitals.
     */
    object PermissionGroup {
        val location: String = "LOCATION"
        val storage: String = "STORAGE"
        val phone: String = "PHONE"
        val camera: String = "CAMERA"
        val microphone: String = "MICROPHONE"
        val sensors: String = "SENSORS"
        val sms: String = "SMS"
        val contact: String = "CONTACT"
        val calendar: String = "CALENDAR"
    }
}
