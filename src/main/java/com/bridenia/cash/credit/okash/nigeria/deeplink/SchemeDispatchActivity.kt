/*
 * Acts as a short-lived trampoline for deep links and push taps: it records analytics from the
 * intent, takes everything after the first "action=" in the data string, and decides where to go.
 * Targets starting with "http" are opened directly, limited to this package. Other targets are
 * split into steps that are started at once if the main activity is already open, or saved to
 * preferences for later if it is not. Every other branch, including missing data, an empty target
 * or an exception, ends by starting the splash. onStop finishes the activity, so it never stays in
 * the back stack.
 */
package com.bridenia.cash.credit.okash.nigeria.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import team.okash.analytics.OKashAnalytics
import team.okash.notification.OKashMessageDispatcher
import unnamed.ActivityTracker
import unnamed.BaseActivity2
import unnamed.BusinessLauncher
import unnamed.PerformanceTracer
import unnamed.UserPrefs
import unnamed.log

class SchemeDispatchActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val trace = PerformanceTracer.startTrace("SchemeDispatchOnCreate")
        super.onCreate(savedInstanceState)

        OKashAnalytics.trackLocalEvent(
            "scheme_show",
            Pair("data",intent.dataString),
            Pair("messageId",intent?.getStringExtra("message_id") ?: "")
        )
        // Push taps build their parameters from the "message" extra and then add message_id and
        // batch_id, each defaulting to an empty string. The click is reported to two analytics
        // channels.
        if(intent?.getBooleanExtra("message_from_push", false) == true){
            val params = OKashMessageDispatcher
                .buildPushAnalyticsParams(intent.getStringExtra("message"))

            val messageId = intent?.getStringExtra("message_id") ?: ""
            params.add("message_id" to messageId)

            val batchId = intent?.getStringExtra("batch_id") ?: ""
            params.add( "batch_id" to batchId)
            OKashAnalytics.reportOpayEvent("rangers_push_click", *params.toTypedArray())
            OKashAnalytics.reportEvent("rangers_push_click")
        }

        intent.dataString?.let { dataString ->
            if (dataString.contains("action=")) {
                val actionUrl = dataString.substring(dataString.indexOf("action=") + "action=".length)

                val messageName = intent.getStringExtra("message_name") ?: ""
                val messageId = intent.getStringExtra("message_id") ?: ""
                val batchId = intent.getStringExtra("batch_id") ?: ""

                if (messageName.isNotEmpty()) {
                    OKashAnalytics.trackLocalEvent("messageName_${messageName}_click")
                }
                if (messageId.isNotEmpty()) {
                    OKashAnalytics.trackLocalEvent("messageID_${messageId}_click")
                }
                if (batchId.isNotEmpty()) {
                    OKashAnalytics.trackLocalEvent("messageBatchId_${batchId}_click")
                }
                if (actionUrl.isNotEmpty()) {
                    try {
                        // A target beginning with "http" is opened through an intent limited to
                        // this package, so only this app's own activities can resolve it.
                        if (actionUrl.startsWith("http") || actionUrl.startsWith("https")) {
                            val linkIntent = Intent()
                            linkIntent.data = Uri.parse(actionUrl)
                            linkIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            linkIntent.setPackage(packageName)
                            startActivity(linkIntent)
                        } else {
                            val urls = actionUrl.split("?action=")
                            val isActivityOpen =
                                ActivityTracker.isActivityOpen(BusinessLauncher.mainClassName)
                            if (isActivityOpen) {
                                for (url in urls) {
                                    log("action=$url")
                                    if (url.isNotEmpty()) {
                                        if (url.contains("key=")) {
                                            val key = url.substring(url.indexOf("key=") + "key=".length)
                                            val intent = Intent()
                                            intent.data = Uri.parse(url)
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            intent.putExtra("fragment_key", key)
                                            intent.setPackage(packageName)
                                            if (BusinessLauncher.isKnownAction(key)) {
                                                startActivity(intent)
                                            }
                                        } else {
                                            val intent = Intent()
                                            intent.data = Uri.parse(url)
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            intent.setPackage(packageName)
                                            startActivity(intent)
                                        }
                                    } else {
                                        // An empty piece, such as the leading one left when the
                                        // target itself starts with "?action=", starts the splash
                                        // inside the loop, alongside any other pieces that are
                                        // started.
                                        BusinessLauncher.startSplash(baseContext)
                                    }
                                }
                            } else {
                                // When the main activity is not open, the whole target is saved
                                // under url_launcher_target, with apply writing it asynchronously,
                                // before the splash starts.
                                UserPrefs.prefs
                                    .edit()
                                    .putString("url_launcher_target", actionUrl)
                                    .apply()
                                BusinessLauncher.startSplash(baseContext)
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception from parsing or starting an activity, such as no activity
                        // in this package handling the URI, is logged and falls back to the
                        // splash.
                        log("error:$e")
                        BusinessLauncher.startSplash(baseContext)
                    }
                } else {
                    BusinessLauncher.startSplash(baseContext)
                }
            } else {
                BusinessLauncher.startSplash(baseContext)
            }
        } ?: BusinessLauncher.startSplash(baseContext)

        trace.stop()
    }

    override fun onStop() {
        super.onStop()
        // Finishing on stop removes this trampoline as soon as another screen covers it.
        finish()
    }


}
