/*
 * Forwards messages to AppLogger, with or without a tag, only while isLogEnabled returns true.
 */
package unnamed

fun log(message: Any?) {
    if (isLogEnabled()) {
        AppLogger.log(message)
    }
}

fun logTagged(tag: String, message: Any?) {
    if (isLogEnabled()) {
        AppLogger.log(message, tag)
    }
}

/**
 * Messages are dropped unless ApplicationHolder.debug returns true.
 */
fun isLogEnabled(): Boolean = ApplicationHolder.debug

/**
 * This extension compiles to a static log(Object), the same signature as log(Any?), so it needs a
 * different JVM name.
 */
@JvmName("logSelf")
fun Any?.log() {
    log(this)
}
