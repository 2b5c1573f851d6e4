package unnamed

import android.app.Application
import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties

object AppsFlyerHelper {

    /**
     * These attribution fields start empty and change only through the setters below.
     */
    var mediaSource = ""
        private set
    var campaign = ""
        private set
    var adSet = ""
        private set
    var adContent = ""
        private set
    var adId = ""
        private set
    var channel = ""
        private set
    private var initialized = false

    /**
     * After the first call sets initialized, later calls return at once.
     */
    fun startTracking(application: Application, listener: AppsFlyerAttributionListener) {
        if (initialized) return
        // The flag is set before init, so a throwing SDK call is not retried by later calls.
        initialized = true;
        AppsFlyerLib.getInstance()
            .init("YOUR_APPSFLYER_DEV_KEY", listener, application.applicationContext)
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.NONE)
        AppsFlyerProperties.getInstance().set("useHttpFallback", false)
        // start runs last, so the key, log level and HTTP fallback setting already apply when
        // tracking begins.
        AppsFlyerLib.getInstance().start(application)
    }

    fun setStubValue1(stubValue1: String) {
        mediaSource = stubValue1
    }

    fun setStubValue2(stubValue2: String) {
        campaign = stubValue2
    }

    fun setStubValue3(stubValue3: String) {
        adSet = stubValue3
    }

    fun setStubValue4(stubValue4: String) {
        adContent = stubValue4
    }

    fun setStubValue5(stubValue5: String) {
        adId = stubValue5
    }

    fun setStubValue6(stubValue6: String) {
        channel = stubValue6
    }

    // The following setters accept a value but do not store it
    fun setStubValue7(stubValue7: String) {

    }

    fun setStubValue8(stubValue8: String) {

    }

    fun setStubValue9(stubValue9: String) {

    }

    fun setStubValue10(stubValue10: String) {

    }

    fun setStubValue11(stubValue11: String) {

    }

    fun setStubValue12(stubValue12: String) {

    }

    fun setStubValue13(stubValue13: String) {

    }
}
