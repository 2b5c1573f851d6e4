package unnamed

import java.io.IOException
import java.nio.channels.WritableByteChannel

import okio.Buffer
import okio.ByteString

/**
 * A sink that keeps a buffer internally.
 */
interface ByteSink : DataSink, WritableByteChannel {
    /** Returns this sink's internal buffer.  */
    fun buffer(): Buffer

    /**
     * Nullable, unlike buffer(), which must return a Buffer, so callers need a null check here.
     * Returning the same buffer from both keeps a single place where pending bytes live.
     */
    val bufferField: Buffer?

    /** Removes all bytes from `source` and appends them to this sink. Returns the
     * number of bytes read.
     */
    @Throws(IOException::class)
    fun writeAll(source: Source): Long

    /**
     * Appends `byteString` to this sink. Returns this sink.
     */
    @Throws(IOException::class)
    fun write(byteString: ByteString): ByteSink

    /**
     * Appends `source` to this sink. Returns this sink.
     */
    @Throws(IOException::class)
    fun write(source: ByteArray): ByteSink

    /**
     * Appends `byteCount` bytes of `source` starting at `offset` to this sink. Returns this sink.
     */
    @Throws(IOException::class)
    fun write(source: ByteArray, offset: Int, byteCount: Int): ByteSink

    /**
     * Encodes `string` in UTF-8 and writes the result to this sink. Returns this sink.
     */
    @Throws(IOException::class)
    fun writeUtf8(string: String): ByteSink

    /**
     * Encodes `string` in UTF-8 and writes the result to this sink. Returns this sink.
     */
    @Throws(IOException::class)
    fun writeUtf8(string: String, beginIndex: Int, endIndex: Int): ByteSink

    /** Writes a byte to this sink.  */
    @Throws(IOException::class)
    fun writeByte(b: Int): ByteSink

    /** Writes a 16-bit short to this sink.  */
    @Throws(IOException::class)
    fun writeShort(s: Int): ByteSink

    /** Writes a 32-bit int to this sink.  */
    @Throws(IOException::class)
    fun writeInt(i: Int): ByteSink

    /** Writes an ASCII representation of `v` to this sink.  */
    @Throws(IOException::class)
    fun writeDecimalLong(v: Long): ByteSink

    /** Writes `v` to this sink using hexadecimal digits.  */
    @Throws(IOException::class)
    fun writeHexadecimalUnsignedLong(v: Long): ByteSink

    /**
     * Writes all buffered data to the underlying sink, if one exists.
     */
    @Throws(IOException::class)
    fun emit(): ByteSink

    /**
     * Writes all buffered data at **segment** boundaries to the underlying sink, if one
     * exists.
     */
    @Throws(IOException::class)
    fun emitCompleteSegments(): ByteSink

    @Throws(IOException::class)
    override fun flush()
}
