/*
 * Turns any value into text and writes it to the Android log, splitting long text into several
 * entries. logDebug and logError pass the value through toLogString, then hand it to printLog at
 * debug or error priority with the tag prefixed by "Logger ". toLogString prints arrays element by
 * element and turns throwables into stack traces through stackTraceToString. printLog is
 * synchronized on this object, so every chunk of one message is written before another call to
 * printLog through this object can start.
 */
package unnamed

import android.util.Log

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.Arrays

object AppLogger2 {

    @JvmStatic
    fun logDebug(msg: Any?, tag: String) {
        val text: String =  toLogString(msg)
        printLog(Log.DEBUG, "Logger $tag", text)
    }

    @JvmStatic
    fun logError(msg: Any?, tag: String) {
        val text: String =  toLogString(msg)
        printLog(Log.ERROR, "Logger $tag", text)
    }


    fun stackTraceToString(e: Throwable?): String {
        if (e == null ) {
            return ""
        }
        // Walks the whole cause chain first: if any throwable in it is an UnknownHostException,
        // the trace is dropped and an empty string comes back.
        var e0: Throwable? = e
        while (e0 != null) {
            if (e0 is UnknownHostException) {
                return ""
            }
            e0 = e0.cause
        }
        val sw: StringWriter = StringWriter()
        val pw = PrintWriter(sw)
        // The trace is written into an in-memory buffer and flushed before reading, so the
        // returned text is complete.
        e.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }


    //自定义分割日志输出
    @Synchronized
    fun printLog(type: Int, tagStr: String, msg: String) {
        val maxStrLength = 800
        if (msg.length > maxStrLength) {
            // All chunks of one long message share one tag: tagStr plus the message hash, cut to
            // 23 characters. If tagStr already has 23 or more characters, the hash is cut off
            // entirely.
            val tag = (tagStr + msg.hashCode()).take(23)
            // For example, a 2,000-character message becomes three entries of 800, 800 and 400
            // characters. A message of exactly 800 characters goes through the other branch
            // unsplit.
            val messageArray = msg.chunked(maxStrLength)
            for (str in messageArray) {
                Log.println(type, tag, str)
            }
        } else {
            Log.println(type, tagStr, msg)
        }
    }

    fun toLogString(value: Any?): String {
        if (value == null) {
            return "null"
        }
        val clazz: Class<out Any> = value.javaClass
        if (!clazz.isArray) {
            // For a value that is not an array, a throwable becomes its stack trace and anything
            // else uses its own toString.
            return if (value is Throwable) stackTraceToString(value) else value.toString()
        }
        // Primitive arrays use Arrays.toString. Object arrays use deepToString, so nested arrays
        // print their contents; for example, arrayOf(intArrayOf(1, 2)) gives [[1, 2]].
        return when (value) {
            is BooleanArray -> Arrays.toString(value)
            is ByteArray -> Arrays.toString(value)
            is CharArray -> Arrays.toString(value)
            is ShortArray -> Arrays.toString(value)
            is IntArray -> Arrays.toString(value)
            is LongArray -> Arrays.toString(value)
            is FloatArray -> Arrays.toString(value)
            is DoubleArray -> Arrays.toString(value)
            is Array<*> -> Arrays.deepToString(value)
            else -> value.toString() + "Couldn't find a correct type for the object"
        }
    }

}
