/*
 * Routes a request for the OKASH service to a screen: logged-in users reach OKashActivity in a
 * fresh task, while others get the guest page or are handed to the LOGIN business, depending on a
 * stored flag.
 */
package team.okash

import android.content.Context
import android.content.Intent

import com.bridenia.cash.credit.okash.common.launch.BusinessService
import com.bridenia.cash.credit.okash.common.launch.IBusiness
import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard

import org.json.JSONObject

import team.okash.analytics.OKashAnalytics
import team.okash.module.guest.OKashGuestActivity

import unnamed.BusinessLauncher
import unnamed.OkashSession
import unnamed.PrefsStore

class OKashBusiness : IBusiness, KeepNoProguard {
    /**
     * Returns true whenever the service is OKASH, whichever branch runs, and false for any other
     * service without side effects.
     */
    override fun open(context: Context, service: BusinessService, data: JSONObject): Boolean {
        if (service == BusinessService.OKASH) {
            if (OkashSession.isLoggedIn()) {
                PrefsStore.saveFirstTimeInstall("1")
                val intent = Intent(context, OKashActivity::class.java)
                // CLEAR_TASK only takes effect together with NEW_TASK; the pair drops the existing
                // back stack so OKashActivity becomes the task root.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // A missing isFromLogin key defaults to false, so only an explicit true forwards
                // the extra and logs the login_2_okash event.
                if (data.optBoolean("isFromLogin", false)) {
                    intent.putExtra("isFromLogin", true)
                    OKashAnalytics.trackLocalEvent("login_2_okash")
                }
                context.startActivity(intent)
            } else {
                // The guest page uses the same fresh-task flags; with the flag off, control passes
                // to the LOGIN business instead.
                if (PrefsStore.isGuestPageVisible) {
                    val intent = Intent(context, OKashGuestActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    BusinessLauncher.openBusinesses(context, BusinessService.LOGIN)
                }
            }
            return true
        }

        return false
    }
}
