/*
 * Wraps the Huoshan SDK. init builds its config and starts it, reportAttribution and
 * uploadJsonParams push parameters to it, and getVids combines the SDK's iid with A/B values the
 * app saved. Those values live in VidCache, a map loaded lazily from PrefsStore under "key_vids"
 * and written back as JSON after each change. updateUserVid ties the cached values to the
 * signed-in user, and HuoshanCallback only logs SDK events.
 */
package unnamed

import android.app.Application
import com.bridenia.cash.credit.okash.common.provider.channel.Channel
import org.json.JSONObject

object HuoshanManager {

    object VidCache {
        /**
         * Stays null until getCache() first loads it; persist() writes nothing while it is still
         * null.
         */
        @JvmField var cache: HashMap<String, String>? = null

        fun remove2(key: String) {
            getCache().remove(key)
            persist()
        }

        fun clear2() {
            getCache().clear()
            PrefsStore.remove("key_vids")
        }

        /**
         * A null or empty value is ignored, so it can neither add an entry nor overwrite an
         * existing one.
         */
        fun put2(abKey: String, value: String?) {
            if (value.isNullOrEmpty()) return
            getCache().put(abKey, value)
            persist()
        }

        /**
         * Values are joined with commas in the HashMap's iteration order, which need not match
         * insertion order; an empty cache gives an empty string.
         */
        fun getJoinedValues(): String {
            val it: Collection<String?> = getCache().entries.map { it.value }
            return it.joinToString(",") ?: ""
        }

        fun persist() {
            cache?.let { PrefsStore.putString2("key_vids", GsonUtils.toJson(it)) }
        }

        /**
         * If the stored JSON does not yield a HashMap, an empty map is used and cached, so later
         * calls skip PrefsStore.
         */
        fun getCache(): HashMap<String, String> {
            var localCache = cache
            if (localCache == null) {
                localCache = (GsonUtils.fromJson(TextUtils2.nullToEmpty(PrefsStore.getString2("key_vids", "")),
                    HashMap::class.java) as? HashMap<String, String>) ?: hashMapOf()
                cache = localCache
            }
            return localCache
        }
    }

    class HuoshanCallback() : HuoshanEventListener {
        override fun onVidChanged(oldVid: String?, newVid: String?) {
            logTagged("HuoshanManager", "oldVid变化通知 = $oldVid   newVid变化通知 = $newVid")
        }

        override fun onRemoteConfigFetched(success: Boolean, result: JSONObject?) {
            logTagged("HuoshanManager", "onRemoteConfigGet = $success   newVid变化通知 = $result")
        }

        override fun onRemoteAbConfigFetched(success: Boolean, result: JSONObject?) {
            logTagged("HuoshanManager", "onRemoteAbConfigGet= $success   newVid变化通知 = $result")
        }

        override fun onDeviceIdsChanged(newDid: String?, newIid: String?, newDids: String?) {
            logTagged("HuoshanManager", "did = $newDid   iid = $newIid ssid = $newDids")
        }

        override fun onSsidChanged(isNew: Boolean, did: String?, iid: String?, anonymousId: String?, odid: String?, oldSsid: String?, newSsid: String?) {
            logTagged("HuoshanManager", "oldSsid = $oldSsid   newSsid = $newSsid")
        }
    }

    /**
     * 获取did
     */
    fun getDid(): String {
        return HuoshanSdk.getDid()
    }

    /**
     * 获取vid：iid 与已保存的 AbValue 以逗号拼接
     */
    fun getVids(): String {
        val sb = VidCache.getJoinedValues()
        // Example: iid "9" and cached values "a" and "b" give "9,a,b"; with no cached values the
        // iid alone is returned.
        return when {
            sb.isEmpty() -> {
                HuoshanSdk.getIid()
            }
            HuoshanSdk.getIid().isNullOrEmpty() -> {
                sb
            }
            else -> {
                "${HuoshanSdk.getIid()},$sb"
            }
        }
    }

    /**
     * 保存AbValue
     * @param abKey String:ab的key
     * @param abValue String?:ab的value
     */
    fun saveAbValue(abKey: String, abValue: String?) {
        VidCache.put2(abKey, abValue)
    }

    /**
     * 删除已保存的AbValue
     */
    fun clearAbValues() {
        VidCache.clear2()
    }
    /**
     * 删除已保存的AbValue
     */
    fun removeAbValue(key: String) {
        VidCache.remove2(key)
    }

    /**
     * @Description :初始化火山SDK
     */
    fun init(application: Application) {
        // Steps run in this order: config built, listener registered, attribution parameters sent,
        // then the SDK enabled and initialized with the config.
        val config = HuoshanConfig("10000016", Channel.channel)
        config.setAbTestUrl(AbTestUrls.getUrl("https://ab-test.service.example", null))
        config.debugMode = false
        config.isAbEnabled = true
        config.isLogEnabled = isLogEnabled()
        // The error handler is installed only when logging is on, and it only logs the message.
        if (isLogEnabled()) {
            config.errorHandler = { message, _ -> logTagged("HuoshanManager", message) }
        }
        val userId = TextUtils2.nullToEmpty(PrefsStore.loadUserId())
        if (userId.isNotEmpty()) {
            config.userUniqueId = "10000016_$userId"
        }
        HuoshanSdk.addEventListener(HuoshanCallback())
        reportAttribution()
        HuoshanSdk.setEnabled(true)
        HuoshanSdk.init(application, config)
    }

    /**
     * @Description :上传参数
     */
    fun uploadJsonParams(jsonParam: JSONObject) {
        HuoshanSdk.sendParams(jsonParam)
    }

    /**
     * @Description :根据 AppsFlyer 数据（为空时取本地缓存）上传归因参数
     */
    fun reportAttribution() {
        // Each value comes from an AppsFlyerHelper getter and, when that is empty, falls back to
        // the string stored under the key passed to getString2.
        val campaignValue = AppsFlyerHelper.getMediaSource().ifEmpty {
            PrefsStore.getString2("campaign")
        }
        val mediaSourceValue = AppsFlyerHelper.getCampaign().ifEmpty {
            PrefsStore.getString2("media_source")
        }
        val afChannelValue = AppsFlyerHelper.getAdSet().ifEmpty {
            PrefsStore.getString2("af_channel")
        }
        val afStatusValue = AppsFlyerHelper.getAdContent().ifEmpty {
            PrefsStore.getString2("af_status")
        }
        val installTimeValue = AppsFlyerHelper.getAdId().ifEmpty {
            PrefsStore.getString2("install_time")
        }
        // The keys sent are cid plus five af-prefixed attribution fields; uploadJsonParams passes
        // the object straight to HuoshanSdk.sendParams.
        val paramsValueMap = JSONObject().apply {
            put("cid", UserPrefs.nanoCid)
            put("afCampaign", campaignValue)
            put("afMediaSource", mediaSourceValue)
            put("afChannel", afChannelValue)
            put("afStatus", afStatusValue)
            put("afInstallTime", installTimeValue)
        }
        uploadJsonParams(paramsValueMap)
    }

    /**
     * @Description: 设置userUniqueId
     */
    fun updateUserVid(userId: String?) {
        // A null or empty user id clears the SDK vid and every cached A/B value.
        if (userId.isNullOrEmpty()) {
            HuoshanSdk.setVid(null)
            clearAbValues()
        } else {
            HuoshanSdk.setVid("10000016_$userId")
            // Call this before the new id is saved to PrefsStore. Values are cleared only when a
            // stored id exists and differs from userId, so a first login keeps them, while a
            // switch from "1" to "2" clears them.
            val preUserId = PrefsStore.loadUserId()
            if (!preUserId.isNullOrEmpty() && userId != PrefsStore.loadUserId()) {
                clearAbValues()
            }
        }
    }
}
