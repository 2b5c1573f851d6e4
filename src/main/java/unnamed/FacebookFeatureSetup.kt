/*
 * Turns on Facebook app-event features once the app settings have been fetched.
 * registerFeatureCallbacks requests the settings asynchronously, and on success registerFeatures
 * asks FeatureManager about each of eight features. Each feature gets a callback that starts its
 * matching manager when the reported flag is true. A false flag leaves that manager untouched, so
 * nothing here ever disables a feature. The entry point is wrapped by CrashShieldHandler: it
 * returns at once for an object already flagged as crashing, and a throwable raised while making
 * the request goes to the handler rather than to the caller.
 */
package unnamed

import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.appevents.cloudbridge.AppEventsCAPIManager
import com.facebook.appevents.eventdeactivation.EventDeactivationManager
import com.facebook.appevents.iap.InAppPurchaseManager
import com.facebook.appevents.integrity.MACARuleMatchingManager
import com.facebook.appevents.integrity.ProtectedModeManager
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FeatureManager
import com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

object FacebookFeatureSetup {
    fun registerFeatureCallbacks() {
        // Returns before any settings request is made, so registerFeatures is not reached on this
        // call.
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            // Features are registered only once the settings arrive; an error is ignored.
            FetchedAppSettingsManager.getAppSettingsAsync(object : FetchedAppSettingsManager.FetchedAppSettingsCallback {
                override fun onSuccess(settings: FetchedAppSettings?) {
                    // The fetched settings are not read, so even a null settings object leads to
                    // full registration.
                    registerFeatures()
                }

                override fun onError() { // no op
                }
            })
        } catch (e: Throwable) {
            // Only the request itself is guarded here; the caller never sees the throwable.
            CrashShieldHandler.handleThrowable(e, this)
        }
    }

    /**
     * For each feature, registers a callback that enables it when the feature is on.
     */
    private fun registerFeatures() {
        FeatureManager.checkFeature(FeatureManager.Feature.AAM) { enableAam(it) }
        FeatureManager.checkFeature(FeatureManager.Feature.RestrictiveDataFiltering) { enableRestrictiveDataFiltering(it) }
        // The PrivacyProtection flag starts ModelManager, not a manager named after the feature.
        FeatureManager.checkFeature(FeatureManager.Feature.PrivacyProtection) { enablePrivacyProtection(it) }
        FeatureManager.checkFeature(FeatureManager.Feature.EventDeactivation) { enableEventDeactivation(it) }
        FeatureManager.checkFeature(FeatureManager.Feature.IapLogging) { enableIapLogging(it) }
        FeatureManager.checkFeature(FeatureManager.Feature.ProtectedMode) { enableProtectedMode(it) }
        FeatureManager.checkFeature(FeatureManager.Feature.MACARuleMatching) { enableMacaRuleMatching(it) }
        FeatureManager.checkFeature(FeatureManager.Feature.CloudBridge) { enableCloudBridge(it) }
    }

    /**
     * Each enable helper acts only on true, so a later false result cannot switch off a manager
     * that is already running.
     */
    private fun enableAam(enabled: Boolean) {
        if (enabled) {
            MetadataIndexer.enable()
        }
    }

    private fun enableRestrictiveDataFiltering(enabled: Boolean) {
        if (enabled) {
            RestrictiveDataManager.enable()
        }
    }

    private fun enablePrivacyProtection(enabled: Boolean) {
        if (enabled) {
            ModelManager.enable()
        }
    }

    private fun enableEventDeactivation(enabled: Boolean) {
        if (enabled) {
            EventDeactivationManager.enable()
        }
    }

    private fun enableIapLogging(enabled: Boolean) {
        if (enabled) {
            // IAP logging is started through enableAutoLogging rather than a plain enable call.
            InAppPurchaseManager.enableAutoLogging()
        }
    }

    private fun enableProtectedMode(enabled: Boolean) {
        if (enabled) {
            ProtectedModeManager.enable()
        }
    }

    private fun enableMacaRuleMatching(enabled: Boolean) {
        if (enabled) {
            MACARuleMatchingManager.enable()
        }
    }

    private fun enableCloudBridge(enabled: Boolean) {
        if (enabled) {
            AppEventsCAPIManager.enable()
        }
    }
}
