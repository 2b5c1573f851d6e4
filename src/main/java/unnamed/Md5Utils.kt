/*
 * MD5 hex digests, and the sorted key=value text that requests are signed over.
 */
package unnamed

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.security.MessageDigest

object Md5Utils {
    /** 32 lower-case hex digits of the MD5 of the UTF-8 bytes. */
    fun md5(src: String): String =
        MessageDigest.getInstance("MD5").digest(src.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}

/**
 * Top-level shortcut for Md5Utils.md5.
 */
fun md5(src: String): String = Md5Utils.md5(src)

/**
 * Text that a request is signed over: the top-level fields other than "sign" sorted by name, as
 * name=value joined with "&". JSON nulls are left out; objects and arrays appear as their JSON text.
 */
fun genSignData(json: JsonObject): String =
    json.entrySet()
        .filter { it.key != "sign" && !it.value.isJsonNull }
        .sortedBy { it.key }
        .joinToString("&") { "${it.key}=${valueText(it.value)}" }

private fun valueText(value: JsonElement): String =
    if (value.isJsonPrimitive) value.asString else value.toString()
