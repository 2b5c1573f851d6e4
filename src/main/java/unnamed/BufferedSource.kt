/*
 * Declares a buffered byte-reading contract that is both an okio-style Source and a java.nio
 * ReadableByteChannel, so one object serves both kinds of caller. It offers fixed-width integer
 * reads, byte-string and byte-array reads, string reads, skipping, buffer checks, matching against
 * okio Options, and searching or comparing bytes. Every reading method is annotated with
 * @Throws(IOException::class) so Java callers see the checked exception.
 */
package unnamed

import okio.Buffer
import okio.ByteString
import okio.Options
import java.io.IOException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

interface BufferedSource : Source, ReadableByteChannel {
    fun bufferView(): Buffer

    fun sourceBuffer(): Buffer

    fun inputStream(): InputStream

    @Throws(IOException::class)
    fun readByte(): Byte

    @Throws(IOException::class)
    fun readShort(): Short

    @Throws(IOException::class)
    fun readInt(): Int

    @Throws(IOException::class)
    fun readLong(): Long

    @Throws(IOException::class)
    fun skip(byteCount: Long)

    @Throws(IOException::class)
    fun readByteString(): ByteString

    @Throws(IOException::class)
    fun readByteString(byteCount: Long): ByteString

    /**
     * Takes a prebuilt okio Options set and reports the result as an Int.
     */
    @Throws(IOException::class)
    fun select(options: Options): Int

    @Throws(IOException::class)
    fun readByteArray(): ByteArray

    @Throws(IOException::class)
    fun readByteArray(byteCount: Long): ByteArray

    @Throws(IOException::class)
    fun readFully(sink: ByteArray)

    @Throws(IOException::class)
    fun readFully(sink: Buffer, byteCount: Long)

    @Throws(IOException::class)
    fun readAll(sink: DataSink): Long

    @Throws(IOException::class)
    fun nextString(byteCount: Long): String

    @Throws(IOException::class)
    fun nextString(): String

    @Throws(IOException::class)
    fun nextLong(): Long

    @Throws(IOException::class)
    fun nextLongValue(): Long

    @Throws(IOException::class)
    fun readString(charset: Charset): String

    @Throws(IOException::class)
    fun request(byteCount: Long): Boolean

    @Throws(IOException::class)
    fun require(byteCount: Long)

    @Throws(IOException::class)
    fun exhausted(): Boolean

    @Throws(IOException::class)
    fun find(bytes: ByteString): Long

    @Throws(IOException::class)
    fun search(bytes: ByteString): Long

    @Throws(IOException::class)
    fun rangeEquals(offset: Long, bytes: ByteString): Boolean

    /**
     * Returns another BufferedSource, so the same read methods apply to whatever it yields.
     */
    fun peek(): BufferedSource

}
