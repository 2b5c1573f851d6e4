package unnamed

/** Debug-level log under a tag; same switch as logTagged. */
fun logD(tag: String, message: Any?) = logTagged(tag, message)

/** True in builds that log, the same switch as isLogEnabled(). */
fun isDebug(): Boolean = isLogEnabled()

/** Tagged log line of the network layer; same switch as logTagged. */
fun llog(tag: String, message: Any?) = logTagged(tag, message)
