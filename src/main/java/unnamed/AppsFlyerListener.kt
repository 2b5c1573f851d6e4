/*
 * Handles install-attribution results: when conversion data arrives, it records an install event,
 * sets campaign and source user properties, and stores each of a fixed list of keys in PrefsStore
 * and AppsFlyerHelper. saveConversionValue is the single path for each key: it logs the value,
 * persists it only when present, and returns it or an empty string. Any exception in the callback
 * is logged and sent to CrashReporter instead of escaping.
 */
package unnamed

import android.content.Context

import team.okash.analytics.OKashAnalytics

class AppsFlyerListener(applicationContext: Context) : AppsFlyerAttributionListener() {

    private fun saveConversionValue(key: String, conversionData: MutableMap<String, Any?>): String {
        // A missing key or null value turns into the text "null" here, so the check below treats
        // it as absent: the key is not written to PrefsStore and the setter receives "".
        val item = conversionData[key].toString()
        logTagged("${getTag()}--->${key}", item)
        if (item.isNotEmpty() && item != "null") {
            PrefsStore.putString2(key, item)
            return item
        }
        return ""
    }

    override fun onConversionDataSuccess(conversionData: MutableMap<String, Any?>?) {
        // The parent callback runs before the null check, so it sees null data too.
        super.onConversionDataSuccess(conversionData)
        if (conversionData == null) return
        try {
            val extraProperties: MutableMap<String, Any?> = mutableMapOf()
            // Null values are overwritten with "" in the incoming map, so later lookups of those
            // keys read "" rather than null.
            conversionData.entries.forEach {
                if (it.value == null) {
                    conversionData[it.key] = ""
                }
                extraProperties[it.key] = it.value
            }
            OKashAnalytics.trackLocalEvent("appsflyer_install")
            // Read straight from the map; a key that is missing entirely yields the text "null"
            // here.
            OKashAnalytics.setUserProperty("appsflyer_campaign", "${conversionData["campaign"]}")
            OKashAnalytics.setUserProperty(
                "appsflyer_source",
                "${conversionData["media_source"]}"
            )

            AppsFlyerHelper.setMediaSource(saveConversionValue("campaign", conversionData))
            AppsFlyerHelper.setCampaign(saveConversionValue("media_source", conversionData))

            AppsFlyerHelper.setAdSet(saveConversionValue("af_channel", conversionData))
            AppsFlyerHelper.setAdContent(saveConversionValue("af_status", conversionData))
            AppsFlyerHelper.setAdId(saveConversionValue("install_time", conversionData))
            AppsFlyerHelper.setChannel(saveConversionValue("af_c_id", conversionData))
            AppsFlyerHelper.setNetworkAccountId(
                saveConversionValue(
                    "network_account_id",
                    conversionData
                )
            ) // 广告账户
            AppsFlyerHelper.setAdsetName(saveConversionValue("af_adset", conversionData))
            AppsFlyerHelper.setAdsetId(saveConversionValue("af_adset_id", conversionData))
            AppsFlyerHelper.setAdName(saveConversionValue("af_ad", conversionData)) // 广告名称
            AppsFlyerHelper.setAdvertisementId(saveConversionValue("af_ad_id", conversionData)) // 广告ID
            AppsFlyerHelper.setKeywordId(saveConversionValue("keyword_id", conversionData)) // 关键字ID
            AppsFlyerHelper.setConversionType(saveConversionValue("conversion_type", conversionData))
        } catch (exception: Exception) {
            log(exception)
            log(exception)
            CrashReporter.getInstance().recordException(exception)
        }
    }
}
