/*
 * Builds a common analytics parameter map and routes events to two sinks:
 * AnalyticsManager.logEvent2, with flags choosing Firebase and AppsFlyer, and AnalyticsManager2
 * through the two Opay report methods. reportEvent sends to both sinks in turn, and
 * reportEventOnce filters it by event name through a synchronized set. The Opay path appends a
 * fixed block of shared fields to the caller's pairs: channel, user id, version, session flags,
 * and campaign and media source. It also initializes the shared opayAnalytics field on first use.
 * versionName and versionCode are computed once from ApplicationHolder.application and reused.
 */
package team.okash.analytics

import com.bridenia.cash.credit.okash.common.util.getAppVersionCode
import com.bridenia.cash.credit.okash.common.util.getAppVersionName

import android.content.Context
import android.os.Build
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.bridenia.cash.credit.okash.common.analytics.AnalyticsManager
import com.bridenia.cash.credit.okash.common.provider.channel.Channel
import com.bridenia.cash.credit.okash.common.util.getAppVersionName
import org.json.JSONObject
import java.util.Locale
import unnamed.AnalyticsManager2
import unnamed.ApplicationHolder
import unnamed.AppsFlyerHelper
import unnamed.DeviceInfoUtils
import unnamed.HuoshanManager
import unnamed.OkashSession
import unnamed.PrefsStore
import unnamed.getScreenHeight
import unnamed.getScreenWidth

object OKashAnalytics {


    /**
     * Copies each entry into a fresh JSONObject, and a null map yields an empty object.
     */
    fun mapToJson(map: Map<String, String>?): JSONObject {
        val json = JSONObject()
        map?.forEach { (key, value) ->
            json.put(key, value)
        }
        return json
    }

    fun buildCommonJson(): JSONObject {
        return mapToJson(buildCommonParams(ApplicationHolder.application))
    }


    /**
     * Returns a flat string map built anew on each call, so client_timestamp differs between
     * calls. The user, channel and gaid fields are left as empty strings here.
     */
    fun buildCommonParams(context: Context): Map<String, String> {
        val commonParams = mutableMapOf<String, String>()

        // 用户相关信息
        commonParams["user_id"] = ""
        commonParams["is_newuser"] = ""
        commonParams["user_number"] = ""

        // 时间相关
        commonParams["client_timestamp"] = System.currentTimeMillis().toString()

        // 应用基本信息
        commonParams["platform"] = "Android"
        // SDK_INT is the API level number, e.g. "34", not a release name.
        commonParams["os_version"] = Build.VERSION.SDK_INT.toString()
        commonParams["app_name"] = "okash"
        commonParams["app_version"] = getAppVersionName(context)

        // 语言和地区
        val locale = Locale.getDefault().language
        commonParams["locale"] = locale

        // 设备相关信息
        commonParams["device_id"] = DeviceInfoUtils.getUUID()
        // Written as width x height, e.g. a 1080 by 2400 screen gives "1080x2400".
        commonParams["device_screen"] = "${getScreenWidth(context)}x${getScreenHeight(context)}"
        commonParams["device_model"] = Build.MODEL
        commonParams["device_manufacturer"] = Build.MANUFACTURER
        commonParams["is_root"] = CommonUtils.isRooted().toString()

        // 渠道与子渠道
        commonParams["channel"] = ""
        commonParams["subchannel"] = ""

        commonParams["gaid"] = ""

        // Both coordinates are read from PrefsStore rather than from a live location lookup.
        commonParams["longtitude"] = PrefsStore.lng

        commonParams["latitude"] = PrefsStore.lat


        return commonParams
    }

    /**
     * Sent to both Firebase and AppsFlyer.
     */
    fun trackAppsFlyerEvent(eventName: String, vararg eventValues: Pair<String, String>) {
        AnalyticsManager.logEvent2(eventName, *eventValues, needFirebase = true, needAppFlyer = true)
    }


    /**
     * Logs locally first with logEvent2's default flags, then sends through the Opay path with the
     * shared fields appended.
     */
    fun reportEvent(eventName: String, vararg eventValues: Pair<String, String>) {
        trackLocalEvent(eventName, *eventValues)
        reportOpayEvent(eventName, *eventValues)
    }

    /**
     * Holds the names already sent by reportEventOnce; it is never cleared, so each name goes out
     * once per process.
     */
    private val reportedOnce = mutableSetOf<String>()

    /**
     * Like reportEvent, but each event name goes out at most once per process.
     */
    fun reportEventOnce(eventName: String, vararg eventValues: Pair<String, String>) {
        // add returns true only for a name not yet present, so just one caller per name passes.
        // The report itself runs outside the lock.
        if (synchronized(reportedOnce) { reportedOnce.add(eventName) }) {
            reportEvent(eventName, *eventValues)
        }
    }

    fun trackLocalEvent(eventName: String, vararg eventValues: Pair<String, String>) {
        AnalyticsManager.logEvent2(eventName, *eventValues)
    }

    /**
     * Like trackAppsFlyerEvent, but sent to AppsFlyer only.
     */
    fun trackEventOnly(eventName: String, vararg eventValues: Pair<String, String>) {
        AnalyticsManager.logEvent2(eventName, *eventValues, needFirebase = false, needAppFlyer = true)
    }

    /**
     * Caller pairs come first and the fixed fields are appended after them, so a caller key such
     * as "sch" would appear twice. Campaign and media source prefer the live AppsFlyer value and
     * fall back to the stored "campaign" and "media_source" prefs when it is empty.
     */
    fun reportOpayEvent(eventName: String, vararg eventValues: Pair<String, Any?>) {
        val temp = eventValues.toMutableList()
        val campaign = if (AppsFlyerHelper.getCampaign().isEmpty()) {
            PrefsStore.getString2("campaign")
        } else {
            AppsFlyerHelper.getCampaign()
        }
        val mediaSource = if (AppsFlyerHelper.getMediaSource().isEmpty()) {
            PrefsStore.getString2("media_source")
        } else {
            AppsFlyerHelper.getMediaSource()
        }


        // 添加常用字段
        temp.add("hid" to "10000016")
        temp.add("sch" to Channel.channel)
        temp.add("suid" to (PrefsStore.loadUserId() ?: ""))
        temp.add("ab_sdk_version" to (HuoshanManager.getVids()))
        temp.add("sdid" to (HuoshanManager.getDid()))
        temp.add("svn" to versionName)
        temp.add("svc" to versionCode)
        temp.add("origin" to "F")
        // Only presence flags are sent, never the token or mobile values themselves.
        temp.add("has_token" to (OkashSession.token.isNotEmpty()))
        temp.add("has_mobile" to (OkashSession.mobile.isNotEmpty()))
        temp.add("afCampaign" to campaign)
        temp.add("afMediaSource" to mediaSource)

        // The first report through either Opay method initializes AnalyticsManager2 with "OK_NG"
        // and keeps it here. Later calls from both methods reuse it.
        if (!::opayAnalytics.isInitialized) {
            val analytics = AnalyticsManager2
            analytics.init(ApplicationHolder.application, "OK_NG")
            opayAnalytics = analytics
        }
        opayAnalytics.trackEvent(eventName, *temp.toTypedArray())
    }

    /**
     * Computed on first access and cached for the life of the process, as is versionCode.
     */
    val versionName: String by lazy {
        getAppVersionName(ApplicationHolder.application)
    }

    val versionCode: String by lazy {
        getAppVersionCode(ApplicationHolder.application).toString()
    }

    /**
     * Assigned only inside the two Opay report methods; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var opayAnalytics: AnalyticsManager2

    /**
     * Differs from reportOpayEvent in three ways: values must be non-null, an extra "bzp" field
     * set to "OK_NG" is appended, and the event goes out through sendEvent rather than trackEvent.
     */
    fun reportOpayEventAlt(eventName: String, vararg eventValues: Pair<String, Any>) {
        val temp = eventValues.toMutableList()

        val campaign = if (AppsFlyerHelper.getCampaign().isEmpty()) {
            PrefsStore.getString2("campaign")
        } else {
            AppsFlyerHelper.getCampaign()
        }
        val mediaSource = if (AppsFlyerHelper.getMediaSource().isEmpty()) {
            PrefsStore.getString2("media_source")
        } else {
            AppsFlyerHelper.getMediaSource()
        }


        // 添加常用字段
        temp.add("hid" to "10000016")
        temp.add("sch" to Channel.channel)
        temp.add("suid" to (PrefsStore.loadUserId() ?: ""))
        temp.add("ab_sdk_version" to (HuoshanManager.getVids()))
        temp.add("sdid" to (HuoshanManager.getDid()))
        temp.add("svn" to versionName)
        temp.add("svc" to versionCode)
        temp.add("origin" to "F")
        temp.add("bzp" to "OK_NG")
        temp.add("has_token" to (OkashSession.token.isNotEmpty()))
        temp.add("has_mobile" to (OkashSession.mobile.isNotEmpty()))
        temp.add("afCampaign" to campaign)
        temp.add("afMediaSource" to mediaSource)

        if (!::opayAnalytics.isInitialized) {
            val analytics = AnalyticsManager2
            analytics.init(ApplicationHolder.application, "OK_NG")
            opayAnalytics = analytics
        }
        opayAnalytics.sendEvent(eventName, *temp.toTypedArray())
    }


    /**
     * Forwards the key and a possibly null value to AnalyticsManager unchanged.
     */
    fun setUserProperty(key: String, value: String?) {
        AnalyticsManager.setUserProperty(key, value)
    }

}
