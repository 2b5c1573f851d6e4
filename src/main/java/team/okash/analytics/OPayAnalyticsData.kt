/*
 * Supplies the values an IAnalyticsDataGenerator asks for when it builds an analytics record. Each
 * method reads its source afresh on every call: the user id from PrefsStore, the AppsFlyer UID,
 * channel, screen size, GAID, root and network state, and the last GPS fix. Several fields are
 * fixed constants such as "app" and "OK_NG", or empty strings. The class itself keeps no state.
 */
package team.okash.analytics

import com.appsflyer.AppsFlyerLib
import com.google.firebase.crashlytics.internal.common.CommonUtils
import team.okash.module.riskcontrol.OKashRiskControlManager
import team.opay.library.service.data.IAnalyticsDataGenerator
import team.opay.swarmfoundation.device.CommonNetWorkUtils
import unnamed.ApplicationHolder
import unnamed.GpsLocationHelper
import unnamed.MethodProperty
import unnamed.PrefsStore
import unnamed.UserPrefs
import unnamed.getScreenHeight
import unnamed.getScreenWidth

class OPayAnalyticsData : IAnalyticsDataGenerator {

    override fun userId(): String {
        // A missing user id becomes an empty string rather than null.
        return PrefsStore.loadUserId() ?: ""
    }

    @MethodProperty(name = "")
    override fun systemTime(): String {
        return super.systemTime()
    }


    override fun appsFlyerId(): String {
        // A null AppsFlyer UID is mapped to an empty string.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(ApplicationHolder.application) ?: ""
    }

    override fun cityId(): String {
        return ""
    }

    override fun channel(): String {
        return UserPrefs.nanoCid
    }

    /**
     * Uses the same width x height format as device_screen in OKashAnalytics, e.g. "1080x2400".
     */
    override fun deviceResolution(): String {
        val sb = StringBuilder()
        val application = ApplicationHolder.application
        sb.append(getScreenWidth(application)).append("x")
            .append(getScreenHeight(application))
        return sb.toString()
    }

    override fun googleAdId(): String {
        return OKashRiskControlManager.getGaid(ApplicationHolder.application)
    }

    override fun isRoot(): Boolean {
        return CommonUtils.isRooted()
    }

    override fun netType(): String {
        // A null network generation is mapped to an empty string.
        return CommonNetWorkUtils.getNetworkGeneration(ApplicationHolder.application)
            ?: ""
    }

    override fun messageId(): String {
        return ""
    }

    override fun type(): String {
        return "app"
    }

    override fun busniessType(): String {
        return "OK_NG"
    }

    override fun appName(): String {
        return "OK_NG"
    }

    override fun userPhone(): String {
        return ""
    }

    override fun subChannel(): String {
        return "app"
    }

    /**
     * With no last location, the safe call gives null, and toString() then yields the text "null",
     * not an empty string. The same holds for longitude.
     */
    override fun latitude() = GpsLocationHelper.getLastLocation()?.latitude.toString()

    override fun longitude() =
        GpsLocationHelper.getLastLocation()?.longitude.toString()


}
