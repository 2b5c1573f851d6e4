/*
 * Owns one BackendStub for the whole process and readies the app to use it before each test. The
 * stub is created lazily on the first read of stub, preferring MANIFEST_PORT and falling back to
 * any free port. pointAppAtIt must run before a test makes its calls. It resets process-wide
 * singletons, waits out leftover HTTP calls, clears the app's call queues, and then writes the
 * stub's address into the debug API and web host settings and the analytics host.
 */
package team.okash

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendStub
import com.bridenia.cash.credit.okash.common.network.CallQueueManager
import org.greenrobot.eventbus.EventBus
import org.robolectric.shadows.ShadowLooper
import team.okash.api.RetrofitService
import team.opay.pay.envconfigapi.ConfigStorage
import team.opay.pay.envconfigapi.StorageBusiness
import unnamed.ApplicationHolder
import unnamed.PreferenceCache
import java.util.concurrent.TimeUnit

/**
 * Starts the backend stand-in once for the test run and points the app's API host at it through the
 * debug host setting that `Host` reads, as a debug build on a developer's phone would be set up.
 */
object TestBackend {
    private var current: BackendStub? = null

    /**
     * Starts the stub on its first read and caches it in current; restartOn replaces the cached
     * stub.
     */
    val stub: BackendStub
        get() = current ?: startOnAFreePort().also { current = it }

    /** The port of the hosts that the manifest's settings name (zenbedexHost, analyticsHost). */
    const val MANIFEST_PORT = 18080

    /** The manifest's port when it is free, else any free port (the settings are pointed at it). */
    private fun startOnAFreePort(): BackendStub =
        try { BackendStub.start(MANIFEST_PORT) } catch (e: IllegalStateException) { BackendStub.start(0) }

    /** Starts the stand-in again on the port the app already points at. */
    fun restartOn(port: Int) {
        current = BackendStub.start(port)
    }

    fun pointAppAtIt(): BackendStub {
        // Each test is a fresh process, with its own local broadcasts and event bus: the screens that
        // earlier tests left open (never destroyed) stay registered with the process-wide ones and would
        // act on this test's broadcasts, e.g. an old profile page re-routing on a user-info change, whose
        // fragments' Glide then unregisters a receiver from the earlier test's context.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Each test is a fresh process on a phone: the answers of calls that an earlier test left on the
        // wire arrive now, not amid this test's calls to the same URL, where they would release its queue
        // early; calls it left queued (their delayed start was dropped with that test's main looper)
        // don't hold this test's calls.
        val dispatcher = RetrofitService.instance.okHttpClient.dispatcher
        // The main looper is idled a second at a time until OkHttp's dispatcher has no running or
        // queued calls, capped at 10 s of real time; calls still pending after that are left as
        // they are.
        val end = System.currentTimeMillis() + 10_000
        do {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            Thread.sleep(10)
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end)
        // The app's own call queues are cleared after the wait, so entries they still hold cannot
        // block this test's calls.
        CallQueueManager.callQueues.clear()
        CallQueueManager.runningCalls.clear()
        val app = ApplicationHolder.application
        ApplicationHolder.init(app, true)
        // The API and web hosts go into the "okash" preferences with the "_debug" suffix, with the
        // web host being the API host plus /h5; commit writes synchronously, so the settings are
        // in place when this returns.
        PreferenceCache.getPathPreferences("okash", "_debug").edit()
            .putString("env_config_okash_api_host", "http://127.0.0.1:${stub.port()}/")
            .putString("env_config_okash_web_host", "http://127.0.0.1:${stub.port()}/h5")
            .commit()
        // Unlike the API host, the analytics host has no trailing slash.
        ConfigStorage.instance.getPreferences(StorageBusiness.SETTINGS).edit()
            .putString("analyticsHost", "http://127.0.0.1:${stub.port()}").commit()
        return stub
    }
}
