/*
 * Treats a cid as outside the store unless it is null, blank, the text "null" or the Play Store
 * id.
 */
package unnamed

/**
 * Tells the install channels outside the Play Store, which AppsFlyer must be told of.
 */
object ChannelChecker {
    const val PLAY_STORE = "google_play"

    fun isOutOfStore(cid: String?): Boolean {
        return !cid.isNullOrBlank() && cid != "null" && cid != PLAY_STORE
    }
}
