/*
 * Bridges JSON messages from a WebView page to native code. Each message names a function: its
 * handler in the map runs first, and then delegate methods found by reflection over
 * ServiceLoader-loaded IWebDelegate implementations are called. The async path calls every
 * delegate method tagged with Names for that function on the main thread. The sync path returns
 * the result of the first method tagged with Labels. Both entry points first ask isTrustedPage.
 */
package com.bridenia.cash.credit.okash.common.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.util.HashMap
import java.util.ServiceLoader
import org.json.JSONObject
import unnamed.Labels
import unnamed.Names
import unnamed.Transformer
import unnamed.log
import unnamed.logTagged
import unnamed.postOnMainThread

/**
 * JavaScript bridge for a [WebView]. Calls are routed to the handlers in
 * the function map and to the [IWebDelegate] implementations found
 * through [ServiceLoader].
 */
@SuppressLint("StaticFieldLeak")
class JsBindingsInterface(
    context: Context?,
    private val webView: WebView,
    private val jsFunctionMap: HashMap<String, Transformer<WebFoundationJsData, Unit>>
) {

    companion object {
        private val delegateClass = IWebDelegate::class.java

        /**
         * Invokes every delegate method whose [Names] annotation lists [funcationName].
         */
        fun <T> dispatchToDelegates(funcationName: String, o: T, view: WebView?) {
            // Delegates are loaded anew on each call, using the application class loader when a
            // view is present, so no instance is kept between messages.
            val delegates = ServiceLoader.load(
                delegateClass,
                view?.context?.applicationContext?.classLoader
            )
            delegates.forEach {
                if (view != null) {
                    // Each delegate is given the view before any of its methods run.
                    it.attach(view)
                }
                // Only delegates whose direct superclass is a supertype of IWebDelegate are
                // searched.
                it.javaClass.superclass?.let { c ->
                    if (c.isAssignableFrom(delegateClass)) {
                        // Class.methods lists public methods, inherited ones included, and every
                        // method whose Names contain the function name is invoked, so several
                        // matches all run.
                        it.javaClass.methods.iterator().forEach { m ->
                            val names = m.getAnnotation(Names::class.java)?.value
                            if (!names.isNullOrEmpty()) {
                                names.forEach { name ->
                                    if (name == funcationName) {
                                        m.invoke(it, o)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns the result of the first delegate method whose [Labels] annotation
         * lists [functionName], or an empty string when there is none or it fails.
         */
        fun <T> dispatchToDelegateForResult(
            functionName: String,
            o: T,
            view: WebView?
        ): String? {
            try {
                val delegates = ServiceLoader.load(
                    delegateClass,
                    view?.context?.applicationContext?.classLoader
                )
                delegates.forEach {
                    if (view != null) {
                        it.attach(view)
                    }
                    it.javaClass.superclass?.let { c ->
                        if (c.isAssignableFrom(delegateClass)) {
                            // Labels is searched here instead of Names, so one delegate may expose
                            // separate async and sync entry points.
                            it.javaClass.methods.iterator().forEach { m ->
                                val names = m.getAnnotation(Labels::class.java)?.value
                                if (!names.isNullOrEmpty()) {
                                    names.forEach { name ->
                                        if (name == functionName) {
                                            // This returns from the whole function on the first
                                            // match, because forEach is inline. A result that is
                                            // not a String throws, is caught below, and yields "".
                                            return m.invoke(it, o) as String?
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                logWebMessage(e)
            }
            // "" means no match or a failure, while handleJsBindingsSync returns null only for a
            // rejected page.
            return ""
        }

        fun logWebMessage(o: Any?) {
            logTagged("WebView --->", o)
        }
    }

    /**
     * Runs the registered handler for [data] and returns the result of the
     * matching delegate method, or an empty string when there is none.
     */
    fun executeSync(data: WebFoundationJsData): String? {
        // The map handler runs on the calling thread, which is the JavaScript bridge thread when
        // reached from handleJsBindingsSync.
        val funcation = jsFunctionMap[data.functionName]
        funcation?.invoke(data)
        return dispatchToDelegateForResult(data.functionName.toString(), data, webView)
    }

    fun executeAsync(data: WebFoundationJsData): Boolean =
        postOnMainThread {
            val funcation = jsFunctionMap[data.functionName]
            funcation?.invoke(data)
            // Delegates here run on the main thread, after the map handler.
            dispatchToDelegates(data.functionName.toString(), data, webView)
        }


    /**
     * Whether the page now shown may reach the handlers and delegates; a call from any other page
     * is dropped.
     */
    @Volatile
    var isTrustedPage: () -> Boolean = { true }

    @JavascriptInterface
    fun handleJsBindings(jsonStr: String) {
        // The page check runs on the bridge thread before anything is posted. The work is then
        // posted to the main looper, and executeAsync posts once more.
        if (!isTrustedPage()) return
        Handler(Looper.getMainLooper()).post {
            processJsonMessage(jsonStr,this)
        }

    }

    private fun processJsonMessage(jsonStr: String, jsBindings: JsBindingsInterface) {
        try {
            logTagged("handleJsBindings", jsonStr)
            val result = JSONObject(jsonStr)
            // Missing keys become empty strings, so a message with no functionName still
            // dispatches with "".
            val data = WebFoundationJsData(
                result.optString("functionName", ""),
                result.optString("functionData", "")
            )
            if (data.functionName != null) {
                jsBindings.executeAsync(data)
            }

        } catch (e: Exception) {
            log(e)
            logTagged("handleJsBindings", e)
        }
    }


    @JavascriptInterface
    fun handleJsBindingsSync(jsonStr: String): String? {
        if (!isTrustedPage()) return null
        logWebMessage(jsonStr)
        // A malformed JSON string throws here and is not caught in this method.
        val result = JSONObject(jsonStr)
        return executeSync(
            WebFoundationJsData(
                result.optString("functionName", ""),
                result.optString("functionData", "")

            )
        )
    }
}
