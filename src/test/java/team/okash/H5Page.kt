/*
 * Drives the app's JS bridge the way an H5 page would, without running any JavaScript. It finds
 * the JsBindingsInterface registered on a WebView and wraps each call as a
 * functionName/functionData JSON string. Every call runs through fromPage on a separate looper
 * thread, which blocks until the call is done and then drains the main looper. save chains three
 * steps in a fixed order: encrypt through emEncryptSync, POST the ciphertext with the session
 * token over HttpURLConnection, then decrypt the answer's body through emDecryptSync.
 */
package team.okash

import android.os.Handler
import android.os.HandlerThread
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bridenia.cash.credit.okash.common.webview.IWebDelegate
import com.bridenia.cash.credit.okash.common.webview.JsBindingsInterface
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.Labels
import unnamed.OkashSession
import java.net.HttpURLConnection
import java.net.URL
import java.util.ServiceLoader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * What a backend H5 page does through the app's JS bridge (the WebView here runs no JavaScript):
 * its form has the app sign and encrypt the request (emEncryptSync), posts it with the session
 * token to the stand-in, and has the app decrypt the answer (emDecryptSync); when done it calls the
 * bridge by name. Shared by the job tests and the start command (host.AppHost).
 */
object H5Page {

    /** An answer of the stand-in: its head's code and message, and the decrypted body ("" if none). */
    class Answer(val code: Int, val msg: String, val body: String)

    /** The bridge the page sees as window.OKashContext on the first WebView under [root], or null. */
    fun bridge(root: View): JsBindingsInterface? {
        /**
         * Depth-first search: a WebView matches itself, a ViewGroup returns the first match among
         * its children in index order, and any other view yields null.
         */
        fun find(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        /**
         * Robolectric's shadow keeps the objects passed to addJavascriptInterface by name; the
         * safe cast yields null if the object under that name is not a JsBindingsInterface.
         */
        return find(root)?.let { shadowOf(it).getJavascriptInterface("OKashContext") as? JsBindingsInterface }
    }

    /** The page's form: posts [json] to [path] of the stand-in on [port] through the app's cipher. */
    fun save(bridge: JsBindingsInterface, port: Int, path: String, json: String): Answer {
        val encrypted = fromPage {
            // Newlines are stripped from the JSON before encrypting; the bridge's answer is the
            // ciphertext, and a null answer fails at the !! below.
            bridge.handleJsBindingsSync(call("emEncryptSync", JSONObject().put("data", json.replace("\n", "")).toString()))
        }!!
        val conn = URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        // The token is read from OkashSession at call time, so a user must already be logged in
        // for the request to carry a valid session.
        conn.setRequestProperty("token", OkashSession.token)
        conn.outputStream.use { it.write(JSONObject().put("data", encrypted).toString().toByteArray()) }
        val answer = JSONObject(conn.inputStream.bufferedReader().readText())
        val head = answer.getJSONObject("head")
        // head is required, since getJSONObject throws without it; a missing body or body.data
        // gives an empty string, and then no decrypt call is made.
        val body = answer.optJSONObject("body")?.optString("data").orEmpty()
        val plain = if (body.isEmpty()) "" else fromPage {
            bridge.handleJsBindingsSync(call("emDecryptSync", JSONObject().put("data", body).toString()))
        }.orEmpty()
        // A missing msg becomes an empty string through optString, but a missing code throws.
        return Answer(head.getInt("code"), head.optString("msg"), plain)
    }

    /**
     * The page calls the bridge's function [name] with [data]: the app's synchronous functions
     * (a delegate method labelled with the name) through handleJsBindingsSync, whose answer is
     * returned, the others through handleJsBindings.
     */
    fun call(bridge: JsBindingsInterface, name: String, data: String = "{}"): String? {
        // A function counts as synchronous when any IWebDelegate that ServiceLoader finds has a
        // public method whose Labels value lists the name; with no registered delegate, every call
        // takes the handleJsBindings way.
        val sync = ServiceLoader.load(IWebDelegate::class.java).any { d ->
            d.javaClass.methods.any { m -> m.getAnnotation(Labels::class.java)?.value?.contains(name) == true }
        }
        // Synchronous functions return the bridge's answer; for the others, handleJsBindings is
        // called only for its effects and null is returned.
        return fromPage { if (sync) bridge.handleJsBindingsSync(call(name, data)) else null.also { bridge.handleJsBindings(call(name, data)) } }
    }

    /**
     * functionData is put in as a string, so JSON data arrives escaped inside the envelope rather
     * than as a nested object.
     */
    private fun call(name: String, data: String): String =
        JSONObject().put("functionName", name).put("functionData", data).toString()

    /**
     * Runs [block] on a bridge thread with its Looper (a WebView's has one, so a call may show a toast), as the page's
     * calls arrive, then what it posted to the main thread.
     */
    private fun <T> fromPage(block: () -> T): T {
        // Written on the bridge thread and read after the latch; countDown before await returns
        // orders the write before the read.
        var result: Result<T>? = null
        val thread = HandlerThread("JavaBridge").apply { start() }
        val done = CountDownLatch(1)
        // runCatching keeps any exception from block, so getOrThrow rethrows it on the caller's
        // thread instead of losing it on the bridge thread.
        Handler(thread.looper).post { result = runCatching(block); done.countDown() }
        // The wait is capped at 10 s; if block has not finished by then, result is still null and
        // the !! below throws.
        done.await(10, TimeUnit.SECONDS)
        thread.quitSafely()
        // Runs what block posted to the main looper, such as a toast or a UI update, before the
        // result is handed back.
        ShadowLooper.idleMainLooper()
        return result!!.getOrThrow()
    }
}
