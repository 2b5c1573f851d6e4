/*
 * openJump chooses a launch path by the type string; types other than "1" to "4" do nothing.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import team.okash.module.web.OKashWebActivity

/**
 * Opens the link of a page menu item by its open type, the four kinds of jump the banners know:
 * "1" an H5 page in the app's web screen, "2" an in-app page by its deep link (which must carry
 * "action="), "3" a deep link to another app, "4" an H5 page in the external browser.
 * Links that nothing can open are ignored.
 */
object JumpHelper {
    @JvmStatic
    fun openJump(activity: Activity, type: String, jumpLink: String) {
        when (type) {
            "1" -> OKashWebActivity.startWithUrl(activity, jumpLink)
            "2" -> if (jumpLink.contains("action=")) startIfResolved(activity, Intent(), jumpLink)
            "3" -> startIfResolved(activity, Intent(), jumpLink)
            "4" -> startIfResolved(activity, Intent(Intent.ACTION_VIEW), jumpLink)
        }
    }

    /**
     * This starts only when an installed activity can handle the link, so an unresolvable link is
     * ignored instead of throwing ActivityNotFoundException.
     */
    private fun startIfResolved(activity: Activity, intent: Intent, link: String) {
        intent.data = Uri.parse(link)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
