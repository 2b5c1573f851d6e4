/*
 * Holds attribution values in one process-wide object and starts the AppsFlyer SDK. Callers pass
 * an attribution listener to startTracking, and the stored fields hold an empty string until their
 * setter runs. Each getter returns whatever its matching setter last stored.
 */
package unnamed

import android.app.Application
import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties

object AppsFlyerHelper {

    private var mediaSource = ""
    private var campaign = ""
    private var adSet = ""
    private var adContent = ""
    private var adId = ""
    private var channel = ""
    private var initialized = false

    fun getMediaSource(): String = mediaSource

    fun getCampaign(): String = campaign

    fun getAdSet(): String = adSet

    fun getAdContent(): String = adContent

    fun getAdId(): String = adId

    fun getChannel(): String = channel

    fun startTracking(application: Application, listener: AppsFlyerAttributionListener) {
        // The flag makes later calls return at once, so init, log level and start run only on the
        // first call in the process. Because the flag is set before init, an exception thrown by
        // init still blocks any retry.
        if (initialized) return
        initialized = true;
        AppsFlyerLib.getInstance()
            .init("YOUR_APPSFLYER_DEV_KEY", listener, application.applicationContext)
        // Logging and the HTTP fallback property are set after init but before start, so they are
        // in place when tracking begins.
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.NONE)
        AppsFlyerProperties.getInstance().set("useHttpFallback", false)
        AppsFlyerLib.getInstance().start(application)
    }

    fun setMediaSource(value: String) {
        mediaSource = value
    }

    fun setCampaign(value: String) {
        campaign = value
    }

    fun setAdSet(value: String) {
        adSet = value
    }

    fun setAdContent(value: String) {
        adContent = value
    }

    fun setAdId(value: String) {
        adId = value
    }

    fun setChannel(value: String) {
        channel = value
    }

    // The following setters accept a value but do not store it
    fun setNetworkAccountId(value: String) {

    }

    fun setAdsetName(value: String) {

    }

    fun setAdsetId(value: String) {

    }

    fun setAdName(value: String) {

    }

    fun setAdvertisementId(value: String) {

    }

    fun setKeywordId(value: String) {

    }

    fun setConversionType(value: String) {

    }
}
