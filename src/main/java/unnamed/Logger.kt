/*
 * Writes debug logs through android.util.Log. It turns nulls, throwables and arrays into readable
 * text and splits long messages into 800-character pieces.
 */
package unnamed

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

object Logger {

    @JvmStatic
    fun log(o: Any?, tag: String) {
        printLog(Log.DEBUG, "Logger $tag", toLogString(o))
    }


    /**
     * Returns empty for null, or when any throwable in the cause chain is an UnknownHostException;
     * otherwise it returns the full printed stack trace.
     */
    fun getStackTraceString(e: Throwable?): String {
        if (e == null) return ""
        var temp: Throwable? = e
        while (temp != null) {
            if (temp is UnknownHostException) return ""
            temp = temp.cause
        }
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)

        e.printStackTrace(printWriter)
        printWriter.flush()
        return stringWriter.toString()
    }

    /**
     * Synchronized so the chunks of one long message are not interleaved with other output from
     * this method.
     */
    @Synchronized
    fun printLog(priority: Int, tag: String, message: String) {
        if (message.length > MAX_LOG_LENGTH) {
            // The message hash is appended to the tag and only the last 23 characters are kept, so
            // the start of the tag may be lost. A 2000-character message prints as pieces of 800,
            // 800 and 400 under one shared tag.
            val localTag = "$tag${message.hashCode()}".takeLast(maxTagLength)
            message.chunked(MAX_LOG_LENGTH).forEach { Log.println(priority, localTag, it) }
        } else {
            Log.println(priority, tag, message)
        }
    }


    /**
     * Non-array values print through toString, and throwables through getStackTraceString.
     * Primitive arrays use contentToString, while object arrays use contentDeepToString so nested
     * arrays expand too.
     */
    fun toLogString(o: Any?): String {
        if (o == null) return "null"
        if (!o.javaClass.isArray) return if (o is Throwable) getStackTraceString(o) else o.toString()
        val s = when (o) {
            is BooleanArray -> o.contentToString()
            is ByteArray -> o.contentToString()
            is CharArray -> o.contentToString()
            is ShortArray -> o.contentToString()
            is IntArray -> o.contentToString()
            is LongArray -> o.contentToString()
            is FloatArray -> o.contentToString()
            is DoubleArray -> o.contentToString()
            is Array<*> -> o.contentDeepToString()
            else -> "$o" + "Couldn't find a correct type for the object"
        }
        return s
    }

    /**
     * The longest piece printed in one Log.println call.
     */
    private const val MAX_LOG_LENGTH = 800

    // Tags of long messages are cut to their last 23 characters with [takeLast]
    private const val maxTagLength = 23
}
