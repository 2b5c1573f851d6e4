/*
 * OkHttp interceptor that copies each outgoing request and stamps it with app, device, session,
 * attribution and location headers before passing it down the chain. Fixed headers are added
 * first; each optional value is then added inside its own try block, so a failing lookup drops or
 * replaces only that header instead of failing the request. Channel, deviceIdentify, cid, device
 * and attribution failures are swallowed or replaced, while location, Android ID and blackBox
 * failures are logged and sent to the crash reporter.
 */
package team.okash.api

import android.content.Context

import com.appsflyer.AppsFlyerLib
import com.bridenia.cash.credit.okash.common.provider.channel.Channel
import com.bridenia.cash.credit.okash.common.provider.channel.Country
import com.bridenia.cash.credit.okash.common.util.getAppVersionName

import okhttp3.Interceptor
import okhttp3.Response

import unnamed.AppsFlyerHelper
import unnamed.ApplicationHolder
import unnamed.BlackBoxManager
import unnamed.CrashReporter
import unnamed.DeviceInfoUtils
import unnamed.GpsLocationHelper
import unnamed.OkashSession
import unnamed.PrefsStore
import unnamed.UserPrefs
import unnamed.log

class HeaderInterceptor(private val context: Context) : Interceptor {

    /**
     * Looked up once, on the first request, through the application context, then reused for every
     * later request.
     */
    private val versionName: String by lazy { getAppVersionName(context.applicationContext) }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("appVersion", versionName) //版本名称
            .addHeader("systemVersion", "${android.os.Build.VERSION.RELEASE}" + "") //安卓系统版本
            .addHeader("platform", "1") //平台标识
            .addHeader("token", OkashSession.token)
            .addHeader("gitBranch", "HEAD")
            .addHeader("gitHash", "0aa3f86d")
            .addHeader("gitCommitCount", "2269")
            .addHeader("innerVersionCode", "105")
        // If reading the channel throws, the default country's channel is sent instead, so this
        // header is present in both cases.
        try {
            request.addHeader("channel", Channel.channel)
        } catch (e: Exception) {
            request.addHeader("channel", Country.getDefault().channel)
        }
        try {
            val deviceIdentify = DeviceInfoUtils.getUUID()
            request.addHeader("deviceIdentify", deviceIdentify)
        } catch (e: Exception) {
        }
        try {
            request.addHeader("cid", UserPrefs.nanoCid)
        } catch (e: Exception) {

        }
        // Brand and model are joined with '#', as in "BRAND#MODEL"; OkHttp throws
        // IllegalArgumentException for header values with disallowed characters, and in that case
        // the fixed placeholder is sent instead.
        try {
            val device = android.os.Build.BRAND + "#" + android.os.Build.MODEL
            request.addHeader("device", device)
        } catch (e: Exception) {
            request.addHeader("device", "IllegalArgument")
        }
        // Each attribution value comes from AppsFlyerHelper when non-empty, otherwise from the
        // PrefsStore key beside it; one exception anywhere here skips every af header not yet
        // added, including afId.
        try {
            var mediaSource: String = if (AppsFlyerHelper.getCampaign().isEmpty())
                PrefsStore.getString2("media_source")
            else AppsFlyerHelper.getCampaign()

            val channel: String = if (AppsFlyerHelper.getAdSet().isEmpty())
                PrefsStore.getString2("af_channel")
            else AppsFlyerHelper.getAdSet()
            val campaign: String = if (AppsFlyerHelper.getMediaSource().isEmpty())
                PrefsStore.getString2("campaign")
            else AppsFlyerHelper.getMediaSource()
            val afStatus: String = if (AppsFlyerHelper.getAdContent().isEmpty())
                PrefsStore.getString2("af_status")
            else AppsFlyerHelper.getAdContent()
            val afInstallTime: String = if (AppsFlyerHelper.getAdId().isEmpty())
                PrefsStore.getString2("install_time")
            else AppsFlyerHelper.getAdId()
            val afCampaignId: String = if (AppsFlyerHelper.getChannel().isEmpty())
                PrefsStore.getString2("af_c_id")
            else AppsFlyerHelper.getChannel()
            request.addHeader("afMediaSource", mediaSource)
            request.addHeader("afCampaign", campaign)
            request.addHeader("afChannel", channel)
            request.addHeader("afStatus", afStatus)
            request.addHeader("afInstallTime", afInstallTime)
            request.addHeader("afCampaignId", afCampaignId)
            val appInstanceId: String? =
                AppsFlyerLib.getInstance().getAppsFlyerUID(ApplicationHolder.application)

            // A null AppsFlyer UID is sent as an empty header rather than being left out.
            request.addHeader("afId", appInstanceId ?: "")
        } catch (e: Exception) {
        }
        try {
            // With no last location the safe call yields null, and toString then sends the literal
            // text "null".
            val lastLocation = GpsLocationHelper.getLastLocation()
            request.addHeader("longItude", lastLocation?.longitude.toString())
        } catch (e: Exception) {
            log(e)
            CrashReporter.getInstance().recordException(e)
        }
        try {
            // The location is fetched again here, so longitude and latitude come from two separate
            // calls.
            val lastLocation = GpsLocationHelper.getLastLocation()
            request.addHeader("latItude", lastLocation?.latitude.toString())
        } catch (e: Exception) {
            log(e)
            CrashReporter.getInstance().recordException(e)
        }
        try {
            val androidId = DeviceInfoUtils.getAndroidId(context)
            request.addHeader("androidId", androidId)
        } catch (e: Exception) {
            log(e)
            CrashReporter.getInstance().recordException(e)
        }
        try {
            val blackBox = BlackBoxManager.getBlackBox()
            request.addHeader("blackBox", blackBox)
        } catch (e: Exception) {
            log(e)
            CrashReporter.getInstance().recordException(e)
        }
        // These two fixed headers sit outside any try block, so they are sent even when the
        // blackBox lookup fails.
        request.addHeader("blackBoxPid", "opay")
        request.addHeader("blackBoxAppId", "opay_and")
        return chain.proceed(request.build())

    }

}
