/*
 * Reads and writes user values in the "common" preferences: global strings under fixed keys, and
 * flags and times under keys built from a phone number or a set of permissions. Every getter falls
 * back to an empty string, 0 or false when nothing is stored, and every setter writes with
 * apply().
 */
package unnamed

import android.content.SharedPreferences
import android.text.TextUtils

object UserPrefs {
    /**
     * Fetched once, when the object is first used; every property and method here shares this
     * instance.
     */
    @JvmStatic
    val prefs: SharedPreferences = PreferenceCache.getModulePreferences("common")

    /**
     * A missing or null stored value reads as an empty string.
     */
    @JvmStatic
    var mobile: String
        get() = prefs.getString("mobile", "") ?: ""
        set(value) {
            // apply writes to disk in the background; prefs returns the new value at once.
            prefs.edit().putString("mobile", value).apply()
        }


    @JvmStatic
    var firebaseToken: String
        get() = prefs.getString("firebase_messaging_token", "") ?: ""
        set(value) {
            prefs.edit().putString("firebase_messaging_token", value).apply()
        }

    @JvmStatic
    var token: String
        get() = prefs.getString("token", "") ?: ""
        set(value) {
            prefs.edit().putString("token", value).apply()
        }

    @JvmStatic
    var nanoCid: String
        get() = prefs.getString("nano_cid", "") ?: ""
        set(value) {
            prefs.edit().putString("nano_cid", value).apply()
        }

    @JvmStatic
    var userTag: String
        get() = prefs.getString("user_tag", "") ?: ""
        set(value) {
            prefs.edit().putString("user_tag", value).apply()
        }

    fun getCouponShowTime(phone: String) : Long {
        // Keys are per phone, e.g. "coupon_show_" plus the number. 0 means nothing was stored.
        return prefs.getLong("coupon_show_$phone", 0)
    }

    /**
     * Stores the number exactly as given; the caller chooses the unit.
     */
    fun setCouponShowTime(phone: String,time: Long) {
        prefs.edit().putLong("coupon_show_$phone", time).apply()
    }

    fun isAccessAllowed(phone: String, default: Boolean = false): Boolean {
        if (TextUtils.isEmpty(phone)) {
            return default
        }
        // An empty phone returns the caller's default. Otherwise an unset key reads false, not
        // default.
        return prefs.getBoolean("allow_access_$phone", false)
    }

    fun setAccessAllowed(phone: String, check: Boolean) {
        // An empty phone writes nothing, and the read side then returns its default.
        if (TextUtils.isEmpty(phone)) {
            return
        }
        prefs.edit().putBoolean("allow_access_$phone", check).apply()
    }


    /**
     * The phone is used as given, so an empty phone reads and writes the single shared key
     * "show_active_".
     */
    fun isActiveShown(phone: String): Boolean {
        return prefs.getBoolean("show_active_$phone", false)
    }

    fun setActiveShown(phone: String, show: Boolean) {
        prefs.edit().putBoolean("show_active_$phone", show).apply()
    }

    /**
     * As with the active flag, an empty phone maps to the bare key "show_increase_amount_".
     */
    fun isIncreaseAmountShown(phone: String): Boolean {
        return prefs.getBoolean("show_increase_amount_$phone", false)
    }

    fun setIncreaseAmountShown(phone: String, show: Boolean) {
        prefs.edit().putBoolean("show_increase_amount_$phone", show).apply()
    }

    /**
     * Whether the user has confirmed the permission guide for this set of permissions.
     */
    fun isPermissionConfirmed(permissions: Array<String>): Boolean {
        // The permissions are sorted before joining, so the same set in any order shares one key:
        // [B, A] and [A, B] both give "permission_confirmed_A,B".
        return prefs.getBoolean("permission_confirmed_${permissions.sorted().joinToString(",")}", false)
    }

    fun setPermissionConfirmed(permissions: Array<String>, confirmed: Boolean) {
        // Must build the key exactly as isPermissionConfirmed does, or the read will not find the
        // flag.
        prefs.edit().putBoolean("permission_confirmed_${permissions.sorted().joinToString(",")}", confirmed).apply()
    }
}
