package unnamed

import com.facebook.appevents.integrity.ProtectedModeManager
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppSettingsManager

object FacebookFeatureSetup {
    fun registerFeatureCallbacks() {
        // Does nothing once CrashShield has marked this class as crashing.
        if (CrashShield.isCrashing(FacebookFeatureSetup::class.java)) {
            return
        }
        try {
            // Features are registered only from the b settings callback. Callback a is ignored.
            FetchedAppSettingsManager.a(object : FetchedAppSettingsManager.a {
                override fun b(settings: FeatureSettings?) {
                    registerFeatures()
                }

                override fun a() { // no op
                }
            })
        } catch (e: Throwable) {
            // Any throwable goes to CrashShield and is not thrown to the caller.
            CrashShield.handleThrowable(e, FacebookFeatureSetup::class.java)
        }
    }

    /**
     * For each feature, registers a callback that enables it when the feature is on.
     */
    private fun registerFeatures() {
        // Each enable handler acts only on true. Nothing here turns a feature off once it is on.
        FeatureManager.a(FeatureManager.Feature.AAM, this::enableAam)
        FeatureManager.a(FeatureManager.Feature.RestrictiveDataFiltering, this::enableRestrictiveDataFiltering)
        FeatureManager.a(FeatureManager.Feature.PrivacyProtection, this::enablePrivacyProtection)
        FeatureManager.a(FeatureManager.Feature.EventDeactivation, this::enableEventDeactivation)
        FeatureManager.a(FeatureManager.Feature.IapLogging, this::enableIapLogging)
        FeatureManager.a(FeatureManager.Feature.ProtectedMode, this::enableProtectedMode)
        FeatureManager.a(FeatureManager.Feature.MACARuleMatching, this::enableMacaRuleMatching)
        FeatureManager.a(FeatureManager.Feature.CloudBridge, this::enableCloudBridge)
    }

    private fun enableAam(enabled: Boolean) {
        if (enabled) {
            AutoLoggingSetup.enable()
        }
    }

    private fun enableRestrictiveDataFiltering(enabled: Boolean) {
        if (enabled) {
            RestrictiveDataSetup.enable()
        }
    }

    private fun enablePrivacyProtection(enabled: Boolean) {
        if (enabled) {
            // For PrivacyProtection, ModelManager.c is called directly, not through a Setup
            // object.
            ModelManager.c()
        }
    }

    private fun enableEventDeactivation(enabled: Boolean) {
        if (enabled) {
            EventDeactivationSetup.enable()
        }
    }

    private fun enableIapLogging(enabled: Boolean) {
        if (enabled) {
            IapLoggingSetup.enable()
        }
    }

    private fun enableProtectedMode(enabled: Boolean) {
        if (enabled) {
            // For ProtectedMode, ProtectedModeManager.b is called directly.
            ProtectedModeManager.b()
        }
    }

    private fun enableMacaRuleMatching(enabled: Boolean) {
        if (enabled) {
            MacaRuleSetup.enable()
        }
    }

    private fun enableCloudBridge(enabled: Boolean) {
        if (enabled) {
            CloudBridgeSetup.enable()
        }
    }
}
