/*
 * Sends named analytics events to Firebase Analytics and AppsFlyer, with per-event flags choosing
 * the backends. logEvent2 turns its pairs into a map for sendEvent. The lazily created Firebase
 * instance is shared with setUserProperty.
 */
package com.bridenia.cash.credit.okash.common.analytics

import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.ApplicationHolder
import unnamed.isLogEnabled
import unnamed.logTagged

object AnalyticsManager {

    /**
     * The value is resolved only once: if ApplicationHolder is not initialized on first access, it
     * stays null and every later Firebase call is skipped.
     */
    private val firebaseAnalyticsLazy: Lazy<FirebaseAnalytics?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        if (ApplicationHolder.isInitialized)
            FirebaseAnalytics.getInstance(ApplicationHolder.application)
        else
            null
    }

    val firebaseAnalytics get() = firebaseAnalyticsLazy.value

    private fun sendEvent(eventName: String, eventValueMap: Map<String, String>, needAppFlyer: Boolean, needFirebase: Boolean) {
        // With logging enabled, the event is only logged and the method returns, so neither
        // backend receives it.
        if (isLogEnabled()) {
            logTagged("OKashAnalytics  $eventName AFEnable = $needAppFlyer FirebaseEnable = $needFirebase  ", eventValueMap)
            return
        }

        val bundle = Bundle().apply {
            for ((key, value) in eventValueMap.entries) {
                putString(key, value ?: "")
            }
        }
        if (needFirebase) {
            AnalyticsManager.firebaseAnalytics?.logEvent(eventName, bundle)
        }
        if (needAppFlyer && ApplicationHolder.isInitialized) {
            AppsFlyerLib.getInstance().logEvent(ApplicationHolder.application, eventName, eventValueMap)
        }
    }

    fun logEvent2(eventName: String, vararg eventValues: Pair<String, String>, needAppFlyer: Boolean = false, needFirebase: Boolean = false) {
        // Duplicate keys collapse and the last pair wins: ("a","1"),("a","2") gives {a=2}.
        val paramMap: Map<String, String> = mapOf(*eventValues)
        sendEvent(eventName, paramMap, needAppFlyer, needFirebase)
    }

    fun setUserProperty(key: String, value: String?) {
        firebaseAnalytics?.setUserProperty(key, value)
    }

}
