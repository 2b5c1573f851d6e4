/*
 * Runs two steps in order: the user id stored in prefs goes to the analytics manager, then the
 * advertising id lookup starts with the Application.
 */
package unnamed

import team.okash.module.riskcontrol.OKashRiskControlManager

/**
 * Start-up work of the main screen for the logged-in user: the analytics SDK gets the user id
 * (cleared again on logout), and the advertising id is read in the background for the device
 * uploads.
 */
object AppInitializer {
    fun init() {
        HuoshanManager.updateUserVid(PrefsStore.loadUserId())
        OKashRiskControlManager.getGaid(ApplicationHolder.application)
    }
}
