/*
 * Holds one process-wide list of recorded gestures that any thread may append to.
 */
package unnamed

/**
 * In-memory data the risk checks collect during a session; the user's touch gestures among them
 * (kept by GestureRecorder up to the configured count).
 */
object ContactsCache {
    /**
     * The wrapper makes single calls thread-safe, but iterating the list still needs a
     * synchronized block on the list itself.
     */
    val gestureEvents: MutableList<GestureRecorder.Gesture> = java.util.Collections.synchronizedList(ArrayList())
}
