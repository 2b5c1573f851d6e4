/*
 * Logs AppsFlyer attribution callbacks under the tag returned by getTag(), which subclasses may
 * override. Install-conversion success and failure are logged unconditionally, while app-open
 * attribution and its failure are logged only when isLogEnabled() is true. A null data map is
 * treated as empty, so nothing is logged for it.
 */
package unnamed

import com.appsflyer.AppsFlyerConversionListener

open class AppsFlyerAttributionListener : AppsFlyerConversionListener {

    private val tag = "AppsFlyerConvListener"

    open fun getTag(): String {
        return tag
    }

    override fun onConversionDataSuccess(conversionDataMap: MutableMap<String, Any?>?) {
        for ((attrName, attrValue) in conversionDataMap ?: emptyMap()) {
            logTagged(getTag(), "Install attribute extracted: $attrName=$attrValue")
        }
    }

    override fun onConversionDataFail(errorMessage: String?) {
        logTagged(getTag(), "Error extracting installation attributes: $errorMessage")
    }

    override fun onAppOpenAttribution(attributionDataMap: MutableMap<String, String>?) {
        if (isLogEnabled()) {
            for ((attrName, attrValue) in attributionDataMap?: emptyMap()) {
                logTagged(getTag(), "Open app attribute extracted: $attrName=$attrValue")
            }
        }
    }

    override fun onAttributionFailure(errorMessage: String) {
        if (isLogEnabled()) {
            logTagged(getTag(), "Error extracting open app attributes: $errorMessage")
        }
    }

}
