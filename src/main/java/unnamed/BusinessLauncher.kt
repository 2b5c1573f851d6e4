/*
 * Launches screens and feature modules found through ServiceLocator: business plug-ins, the single
 * splash page, the main page name and a launch target saved in UserPrefs. openUrlLauncherTarget
 * removes the saved target in its finally block, so each saved target is used at most once. Launch
 * failures here are logged or swallowed instead of thrown.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bridenia.cash.credit.okash.common.launch.BusinessService
import com.bridenia.cash.credit.okash.common.launch.IBusiness
import com.bridenia.cash.credit.okash.common.launch.IMainPage
import com.bridenia.cash.credit.okash.common.launch.ISplashPage
import org.json.JSONObject

object BusinessLauncher {
    /**
     * 开启业务板块
     */
    fun openBusinesses(context: Context, service: BusinessService, data: JSONObject = JSONObject()) {
        // Every IBusiness implementation found gets the same context, service and data; with none,
        // nothing happens.
        ServiceLocator.loadServices(IBusiness::class.java).forEach {
            it.open(context, service, data)
        }
    }


    /**
     * 重启应用
     */
    fun restartApp(packageContext: Context) {
        try {
            val intent = packageContext.packageManager.getLaunchIntentForPackage(packageContext.packageName)
            // The launch intent is null for an unknown package, and any exception from starting it
            // is only logged.
            intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            packageContext.startActivity(intent)
        } catch (e: Exception) {
            log(e)
        }
    }

    /**
     * 获取闪屏页类名
     */
    val splashClassName: String
        get() {
            var splashClassName: String = ""
            val iterator = ServiceLocator.loadServices(ISplashPage::class.java)
            while (iterator.hasNext()) {
                splashClassName = iterator.next().splashClassName()
                // Checked after each read, so a second implementation throws; with none, the
                // starting empty name is returned.
                if (iterator.hasNext()) {
                    throw RuntimeException("There are too many SplashPage implementation classes")
                }
            }
            return splashClassName
        }

    /**
     * 获取主页页类名
     */
    val mainClassName: String?
        get() = ServiceLocator.loadService(IMainPage::class.java)?.mainActivityClassName()

    /**
     * 开启闪频页
     */
    fun startSplash(packageContext: Context) {
        try {
            val intent = Intent()
            intent.setClassName(packageContext, splashClassName)
            // A new task that clears the old one leaves the splash screen alone on the stack;
            // errors, including the too-many-implementations check, are logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            packageContext.startActivity(intent)

        } catch (e: Exception) {
            log(e)
        }

    }

    fun clearLaunchTarget() {
        UserPrefs.prefs.edit()
            .remove("url_launcher_target").apply()
    }

    fun openUrlLauncherTarget(context: Context) {
        try {
            if (UserPrefs.prefs.contains("url_launcher_target")) {
                val intent = Intent()
                var launchArgs: String = UserPrefs.prefs.getString("url_launcher_target", "") ?: ""
                for (part in launchArgs.split("?action=")) {
                    log("action=$part")
                    var action: String? = null
                    if (part.isNotEmpty()) {
                        if (part.contains("key=")) {
                            // Text after the first key= is the action; such parts start only if
                            // isKnownAction accepts it, others start unchecked. One Intent is
                            // reused for all parts.
                            action = part.substring(part.indexOf("key=") + 4)
                            intent.flags = 268435456
                            intent.data = Uri.parse(part)
                            intent.putExtra("fragment_key", action)
                            if (isKnownAction(action)) {
                                context.startActivity(intent)
                            }
                        } else {
                            intent.flags = 268435456
                            intent.data = Uri.parse(part)
                            context.startActivity(intent)
                        }
                    }
                }
            }
        } catch (e: Exception) {

        } finally {
            // Runs even after a failure, so a bad target is not retried on the next launch.
            clearLaunchTarget()
        }
    }

    /**
     * Only the listed actions are accepted.
     */
    fun isKnownAction(action: String?): Boolean {
        // Null or any name outside the four listed gives false; matching is exact and
        // case-sensitive.
        if (action != null) {
            when (action) {
                "MESSAGE",
                "COUPONS",
                "INFO1",
                "INVITE" -> return true
            }
        }

        return false
    }
}
