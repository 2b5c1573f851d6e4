/*
 * Renders any value as text and writes it to the Android log in entries of at most 800 characters.
 * logDebug and logError convert the value through toLogString, then call printLog at debug or
 * error priority with the tag prefixed by "Logger ". Throwables become stack traces through
 * stackTraceToString, and arrays are printed element by element. printLog is synchronized on this
 * object, so the chunks of one message are written before another printLog call through this
 * object begins.
 */
package unnamed

import android.util.Log

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.Arrays

object LogPrinter {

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
        // Checks every cause in the chain. One UnknownHostException anywhere in it makes the
        // result an empty string rather than a trace.
        var e0: Throwable? = e
        while (e0 != null) {
            if (e0 is UnknownHostException) {
                return ""
            }
            e0 = e0.cause
        }
        val sw: StringWriter = StringWriter()
        val pw = PrintWriter(sw)
        // printStackTrace writes into the StringWriter, and the flush makes sure the buffer holds
        // the full trace before it is returned.
        e.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }


    //自定义分割日志输出
    @Synchronized
    fun printLog(type: Int, tagStr: String, msg: String) {
        val maxStrLength = 800
        if (msg.length > maxStrLength) {
            // Chunked output uses tagStr plus the message hash, cut to 23 characters, so every
            // piece of one message carries the same tag. A tagStr that is 23 or more characters
            // long loses the hash completely.
            val tag = (tagStr + msg.hashCode()).take(23)
            // A 1,700-character message, for instance, is logged as 800, 800 and 100 characters. A
            // message of 800 characters or fewer is logged once, unsplit.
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
            // A non-array value becomes a stack trace if it is a throwable, and otherwise uses its
            // own toString.
            return if (value is Throwable) stackTraceToString(value) else value.toString()
        }
        // Each primitive array type needs its own Arrays.toString overload. Object arrays use
        // deepToString so that nested arrays show their contents rather than identity strings.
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
