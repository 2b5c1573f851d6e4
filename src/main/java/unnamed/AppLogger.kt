/*
 * Turns any value into log text and writes it to the Android log at DEBUG priority. log passes the
 * value through toLogString, which formats arrays element by element and turns throwables into
 * stack traces, then hands the text to printLog. printLog splits text longer than 800 characters
 * into pieces. A throwable whose cause chain holds an UnknownHostException becomes empty text
 * rather than a trace.
 */
package unnamed

import android.util.Log

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

object AppLogger {
    private const val MAX_STRING_LENGTH = 800

    fun log(o: Any?, tag: String = "") {
        printLog(Log.DEBUG, "Logger $tag", toLogString(o))
    }

    // 返回异常堆栈文本；异常链中有 UnknownHostException 时返回空串
    fun stackTraceToString(e: Throwable?): String {
        e ?: return ""
        var ex: Throwable? = e
        // The loop checks the exception itself and every cause below it, so a host-lookup failure
        // wrapped in another exception is also suppressed.
        while (ex != null) {
            if (ex is UnknownHostException) return ""
            ex = ex.cause
        }

        val writer = StringWriter()

        PrintWriter(writer).let {
            e.printStackTrace(it)
            it.flush()
        }

        return writer.toString()
    }

    /**
     * Synchronized so the pieces of one long message are not interleaved with another caller's
     * output from this method.
     */
    @Synchronized
    fun printLog(priority: Int, tag: String, msg: String) {
        if (msg.length > MAX_STRING_LENGTH) {
            // 超长日志分段输出，tag 附加消息的哈希值并截断为 23 个字符
            val tagWithLimit = (tag + msg.hashCode()).take(23)
            // Example: a 2,000-character message is written as pieces of 800, 800 and 400
            // characters, all under the same hashed tag.
            msg.chunked(MAX_STRING_LENGTH).forEach {
                Log.println(priority, tagWithLimit, it)
            }

        } else {
            Log.println(priority, tag, msg)
        }
    }

    fun toLogString(o: Any?): String {
        if (o == null) return "null"
        // Arrays need explicit formatting because their own toString gives only type and hash
        // code; deepToString also expands nested object arrays.
        return if (o.javaClass.isArray) {
            when (o) {
                is BooleanArray -> {
                    java.util.Arrays.toString(o)
                }
                is ByteArray -> {
                    java.util.Arrays.toString(o)
                }
                is CharArray -> {
                    java.util.Arrays.toString(o)
                }
                is ShortArray -> {
                    java.util.Arrays.toString(o)
                }
                is IntArray -> {
                    java.util.Arrays.toString(o)
                }
                is LongArray -> {
                    java.util.Arrays.toString(o)
                }
                is FloatArray -> {
                    java.util.Arrays.toString(o)
                }
                is DoubleArray -> {
                    java.util.Arrays.toString(o)
                }
                is Array<*> -> {
                    java.util.Arrays.deepToString(o)
                }
                else -> {
                    "$o" + "Couldn't find a correct type for the object"
                }
            }
        } else {
            if (o is Throwable) return stackTraceToString(o)
            o.toString()
        }
    }
}
