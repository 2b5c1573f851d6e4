package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * The device's identifiers that the app sends with its requests and events. The UUID is made once
 * per install and kept in the user prefs.
 */
object DeviceInfoUtils {
    private const val KEY_UUID = "device_uuid"

    @Volatile
    private var uuid: String = ""

    /**
     * The stored UUID, or "" on a first launch until initDeviceInfo makes one: the splash reads
     * that as the first open.
     */
    fun getUUID(): String {
        if (uuid.isEmpty()) uuid = UserPrefs.prefs.getString(KEY_UUID, "") ?: ""
        return uuid
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    @Synchronized
    fun initDeviceInfo() {
        if (getUUID().isNotEmpty()) return
        uuid = UUID.randomUUID().toString()
        UserPrefs.prefs.edit().putString(KEY_UUID, uuid).apply()
    }
}
