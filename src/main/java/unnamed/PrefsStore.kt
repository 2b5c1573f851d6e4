/*
 * Holds settings for the OKASH module in a SharedPreferences store, plus a little in-memory state.
 * The store is looked up through PreferenceCache on every access. Typed save and load pairs either
 * store primitives under fixed keys or serialize beans to JSON with GsonUtils. The *2 helpers give
 * generic typed access and ignore empty keys. A string set is stored under the current
 * OkashSession.mobile value. In memory, a menu list is pushed to one listener whenever it is set
 * or refreshed, and a selected index lasts only for the process.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import com.bridenia.cash.credit.okash.common.launch.BusinessService
import team.okash.bean.ItemBanner
import team.okash.bean.LoanDetailRsp

@SuppressLint("ApplySharedPref")
object PrefsStore {
    private var cachedList: ArrayList<ItemMenu>? = null
    private var listListener: ((ArrayList<ItemMenu>?) -> Unit)? = null
    /**
     * Kept only in memory: it stays -1 until set and is lost when the process restarts.
     */
    private var selectedIndex = -1

    /**
     * This is a getter, so every read resolves the preferences again instead of holding one
     * instance.
     */
    val prefs: SharedPreferences
        get() = PreferenceCache.getPathPreferences(
            BusinessService.OKASH.moduleName,
            "_sp"
        )

    /**
     * apply() queues the write and returns at once. commit() blocks and is used only below API 9.
     */
    private fun commitEditor(editor: SharedPreferences.Editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply()
        } else {
            editor.commit()
        }
    }

    fun remove(key: String) {
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.remove(key)
        commitEditor(editor)
    }

    val lng: String
        get() = prefs.getString("lng", "") ?: ""
    val lat: String
        get() = prefs.getString("lat", "") ?: ""

    /**
     * Stores the whole response as JSON under one key and replaces any earlier value.
     */
    @JvmStatic
    fun saveLoanDetail(rsp: LoanDetailRsp?) {
        prefs.edit().putString("loan_detail_key", GsonUtils.toJson(rsp))
            .apply()
    }

    /**
     * The user id lives in UserPrefs' store, not in prefs, so remove() and the other helpers here
     * never touch it.
     */
    @JvmStatic
    fun saveUserId(userId: String?) {
        UserPrefs.prefs.edit().putString("userId", userId).apply()
    }

    @JvmStatic
    fun loadUserId(): String? {
        return UserPrefs.prefs.getString("userId", null)
    }

    @JvmStatic
    fun saveShowAds(isShowAds: Boolean) {
        prefs.edit().putBoolean("is_show_ads", isShowAds)
            .apply()
    }

    @JvmStatic
    fun isShowAds(): Boolean {
        return prefs.getBoolean("is_show_ads", false)
    }

    @JvmStatic
    fun saveAdBanner(adBanner: ItemBanner?) {
        prefs.edit().putString("ad_detail_key", GsonUtils.toJson(adBanner))
            .apply()
    }

    @JvmStatic
    fun loadAdBanner(): ItemBanner? {
        return GsonUtils.fromJson(
            prefs.getString("ad_detail_key", ""),
            ItemBanner::class.java
        )
    }

    @JvmStatic
    fun saveCouponTip(couponTip: CouponTipBeforeLoginRsp) {
        prefs.edit().putString(
            "coupon_tip_before_login_rsp",
            GsonUtils.toJson(couponTip)
        ).apply()
    }

    /**
     * Falls back to a default-constructed CouponTipBeforeLoginRsp when nothing is stored or
     * parsing yields null, so callers never get null.
     */
    @JvmStatic
    fun loadCouponTip(): CouponTipBeforeLoginRsp {
        return GsonUtils.fromJson(
            prefs.getString("coupon_tip_before_login_rsp", null),
            CouponTipBeforeLoginRsp::class.java
        ) ?: CouponTipBeforeLoginRsp()
    }

    @JvmStatic
    fun saveFlushCache(data: Boolean) {
        prefs.edit().putBoolean("flushCache", data).apply()
    }

    @JvmStatic
    val isFlushCache: Boolean
        get() = prefs.getBoolean("flushCache", false)

    @JvmStatic
    fun saveGuestPageVisible(isVisible: Boolean) {
        prefs.edit().putBoolean("is_guest_page_visible", isVisible)
            .apply()
    }

    @JvmStatic
    val isGuestPageVisible: Boolean
        get() = prefs.getBoolean("is_guest_page_visible", false)

    @JvmStatic
    fun saveFirstTimeInstall(isOne: String) {
        prefs.edit().putString("is_first_time_install", isOne)
            .apply()
    }

    @JvmStatic
    fun loadFirstTimeInstall(): String {
        return prefs.getString("is_first_time_install", "") ?: ""
    }

    @JvmStatic
    fun saveSafetyNetToken(token: String) {
        prefs.edit().putString("safetynet_key", token)
            .apply()
    }

    @JvmStatic
    fun loadSafetyNetToken(): String {
        // The default is the text {} rather than empty, so a caller that parses it as JSON gets an
        // empty object.
        return prefs.getString("safetynet_key", "{}") ?: "{}"
    }

    /**
     * Null or empty keys return defValue straight away without reading storage.
     */
    fun getBoolean2(key: String?, defValue: Boolean): Boolean {
        return if (TextUtils.isEmpty(key)) {
            defValue
        } else prefs.getBoolean(key, defValue)
    }

    fun getInt2(key: String, defValue: Int): Int {
        return if (TextUtils.isEmpty(key)) {
            defValue
        } else prefs.getInt(key, defValue)
    }

    fun getLong2(key: String, defValue: Long): Long {
        return if (TextUtils.isEmpty(key)) {
            defValue
        } else prefs.getLong(key, defValue)
    }

    @JvmStatic
    fun getString2(key: String, defValue: String = ""): String {
        return if (TextUtils.isEmpty(key)) {
            defValue
        } else prefs.getString(key, defValue) ?: ""
    }

    /**
     * Empty keys are ignored and nothing is written. Despite its name, defValue is the value that
     * gets stored.
     */
    fun putBoolean2(key: String?, defValue: Boolean) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        val editor = prefs.edit()
        editor.putBoolean(key, defValue)
        commitEditor(editor)
    }

    fun putInt2(key: String, defValue: Int) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        val editor = prefs.edit()
        editor.putInt(key, defValue)
        commitEditor(editor)
    }

    fun putLong2(key: String, defValue: Long) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        val editor = prefs.edit()
        editor.putLong(key, defValue)
        commitEditor(editor)
    }

    @JvmStatic
    fun putString2(key: String, defValue: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putString(key, defValue)
        commitEditor(editor)
    }

    /**
     * The set is stored under the current OkashSession.mobile value as its key, so if that value
     * changes, reads and writes go to a different set.
     */
    @JvmStatic
    fun addToSavedSet(name: String) {
        if (TextUtils.isEmpty(name)) {
            return
        }
        val preferences = prefs
        val editor: SharedPreferences.Editor = preferences.edit()
        // Copy the stored set; the instance returned by getStringSet must not be modified
        val savedSet =
            preferences.getStringSet(OkashSession.mobile, HashSet<String>())?.let { HashSet(it) }
        savedSet?.add(name)
        editor.putStringSet(OkashSession.mobile, savedSet)
        commitEditor(editor)
    }

    @JvmStatic
    fun clearSavedSet() {
        val preferences = prefs
        val editor: SharedPreferences.Editor = preferences.edit()
        // Copy the stored set; the instance returned by getStringSet must not be modified
        val savedSet =
            preferences.getStringSet(OkashSession.mobile, HashSet<String>())?.let { HashSet(it) }
        // Writes back an emptied set rather than removing the key, so the key stays present.
        savedSet?.clear()
        editor.putStringSet(OkashSession.mobile, savedSet)
        commitEditor(editor)
    }

    @JvmStatic
    fun containsInSavedSet(name: String): Boolean {
        if (TextUtils.isEmpty(name)) {
            return false
        }
        val savedSet =
            prefs.getStringSet(OkashSession.mobile, HashSet<String>())
        // Comparing with == true turns a null set into false.
        return savedSet?.contains(name) == true
    }

    /**
     * Stores the list and at once pushes it, null included, to the single registered listener, if
     * there is one.
     */
    fun setCachedList(ls: ArrayList<ItemMenu>?) {
        cachedList = ls
        listListener?.invoke(ls)
    }

    @JvmStatic
    fun setSelectedIndex(value: Int) {
        selectedIndex = value
    }

    @JvmStatic
    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * Replaces any earlier listener. The new one is first called with the current cache, which is
     * null until setCachedList runs.
     */
    fun setListListener(ll: (ArrayList<ItemMenu>?) -> Unit) {
        ll.invoke(cachedList)
        listListener = ll
    }

    /** Hands the cached menu list to the registered listener again, e.g. when the main screen is rebuilt. */
    fun refresh() {
        listListener?.invoke(cachedList)
    }
}
