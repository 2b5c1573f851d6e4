/*
 * Extensions converting a String to UTF-8 bytes and UTF-8 bytes back into a String.
 */
package unnamed

fun String.asUtf8ToByteArray(): ByteArray = this.toByteArray(charset = Charsets.UTF_8)

fun ByteArray.toUtf8String(): String = this.toString(charset = Charsets.UTF_8)
