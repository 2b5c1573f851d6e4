/*
 * Runs a device-data SDK through FMAgent and caches the string it produces in the configured
 * preferences under key_black_box. init must run first: it stores the application and config, then
 * either starts the SDK at once or registers lifecycle callbacks that start it on a later activity
 * resume. initSdk guards FMAgent.init with an atomic flag. getBlackBox returns the cached string
 * and schedules a background refresh, and both the refresh task and the SDK callback write the
 * same preference key.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.arch.core.executor.ArchTaskExecutor
import cn.zenbedex.android.shell.FMAgent
import cn.zenbedex.android.shell.inter.FMCallback
import com.bridenia.cash.credit.zenbedex.ZenbedexInitStrategy
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 黑盒
 */
object BlackBoxManager {

    /**
     * Epoch milliseconds of the last scheduled refresh. Starting at 0 means the first getBlackBox
     * call that gets past the init check schedules one.
     */
    private var lastRefreshTime = 0L

    private var application: Application? = null
    private var config: ZenbedexConfig? = null

    private val initialized = AtomicBoolean(false)

    /**
     * [init] must be called with [Application] before all other methods
     */
    fun init(context: Application, config: ZenbedexConfig?) {
        // After the first init, config is non-null because a null argument is replaced by the
        // default. Later calls return here and keep the first settings.
        if (application != null && this.config != null) {
            return
        }

        this.application = context

        this.config = config ?: DefaultZenbedexConfig(context)
        if (this.config?.initStrategy == ZenbedexInitStrategy.SAME_AS_INIT) {
            initSdk()
        } else {
            // Any other strategy starts nothing here, so the SDK starts only through an explicit
            // initSdk call.
            if (this.config?.initStrategy == ZenbedexInitStrategy.PERMISSION_GRANTED) {
                val app = context
                app.registerActivityLifecycleCallbacks(ResumeCheckCallbacks())
            }
        }
    }

    fun initSdk() {
        // compareAndSet lets only the first caller through, even if the resume callback and an
        // explicit call race.
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        FMAgent.init(
            application, FMAgent.Builder()
                .url(config?.host ?: "")
                .callback(BlackBoxCallback)
        )
    }

    // Only evaluates the enabled state; the message itself is not used.
    fun checkEnabled(message: String) {
        isEnabled()
    }

    fun isEnabled(): Boolean {
        return config?.isEnabled ?: false
    }

    @SuppressLint("RestrictedApi")
    fun getBlackBox(): String {
        if (FMAgent.STATUS_UNINIT == FMAgent.getInitStatus()) {
            return ""
        }

        // Refreshes at most once per 10 seconds, so a call 4 s after the last refresh only reads
        // the cache. The returned value is the one stored before the background task finishes.
        if (System.currentTimeMillis() - lastRefreshTime > 10000) {
            ArchTaskExecutor.getIOThreadExecutor().execute(BlackBoxRefreshTask)
            lastRefreshTime = System.currentTimeMillis()
        }

        return config?.preferences?.getString("key_black_box", "") ?: ""
    }

    private object BlackBoxRefreshTask : Runnable {

        override fun run() {
            config?.preferences?.let { preferences ->
                val newBlackBox = FMAgent.onEvent(application)
                AppHelper.run { preferences.putString("key_black_box", newBlackBox) }
            }
            if (isEnabled()) {
                checkEnabled("get = ${FMAgent.onEvent(application)}")
            }
        }
    }

    private class DefaultZenbedexConfig(private val application: Application) : ZenbedexConfig {

        override val context: Context
            get() = application

    }

    private object BlackBoxCallback : FMCallback {

        override fun onEvent(eventStr: String) {
            config?.preferences?.let { sharedPreferences ->
                AppHelper.run { sharedPreferences.putString("key_black_box", eventStr) }
            }
            if (isEnabled()) {
                checkEnabled("init = $eventStr")
            }
        }

    }

    private class ResumeCheckCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            // The callbacks stay registered after start-up, and this check makes every later
            // resume return at once.
            if (initialized.get()) {
                return
            }

            // Init only once the configured permissions are all granted
            if (config?.permissions?.let { AppHelper.hasAnyPermissionDenied(activity, it) } != false) {
                // The test is != false, so a null config or a null permission list also returns
                // here, and the SDK then never starts from this callback.
                return
            }

            initSdk()
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

    }

}
