/*
 * Writes objects to logcat, turning arrays, throwables and other values into text and splitting
 * long messages into 800-character pieces. log passes the result of toLogString to printChunked at
 * priority 3, which is Log.DEBUG. getStackTraceString renders a throwable's full stack trace.
 */
package unnamed

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

object Logger2 {

    fun log(o: Any?, tag: String) {
        this.printChunked(3, "Logger $tag", toLogString(o))
    }

    fun getStackTraceString(e: Throwable?): String {
        if (e == null) return ""
        var t:Throwable? = e
        // Walks the whole cause chain. An UnknownHostException anywhere in it yields an empty
        // string instead of a trace.
        while (t != null) {
            if (t is UnknownHostException) return ""
            t = t.cause
        }

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        pw.flush()
        return sw.toString()

    }

    @Synchronized
    fun printChunked(priority: Int, tag: String, message: String) {
        // Long messages get a tag made of the original tag plus the message hash, cut to 35
        // characters, so all their pieces share one tag. For example, 2000 characters print as
        // pieces of 800, 800 and 400.
        if (message.length > 800) {
            val ttag = (tag + message.hashCode()).take(35)
            for (chunk in message.chunked(800)) {

                Log.println(priority, ttag ,chunk)
            }
        } else {
            Log.println(priority, tag , message)
        }
    }

    fun toLogString(o: Any?): String = when {
        o == null -> "null"
        !o.javaClass.isArray -> if (o is Throwable) getStackTraceString(o) else o.toString()
        o is BooleanArray -> java.util.Arrays.toString(o)
        o is ByteArray -> java.util.Arrays.toString(o)
        o is CharArray -> java.util.Arrays.toString(o)
        o is ShortArray -> java.util.Arrays.toString(o)
        o is IntArray -> java.util.Arrays.toString(o)
        o is LongArray -> java.util.Arrays.toString(o)
        o is FloatArray -> java.util.Arrays.toString(o)
        o is DoubleArray -> java.util.Arrays.toString(o)
        o is Array<*> -> java.util.Arrays.deepToString(o)
        else -> "$o${"Couldn't find a correct type for the object"}"
    }
}
