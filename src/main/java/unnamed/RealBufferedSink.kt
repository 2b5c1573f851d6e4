/*
 * Buffers writes in an okio Buffer and passes them on to the wrapped DataSink. Each write appends
 * to buffer, then emitCompleteSegments forwards only full segments, leaving a partial tail
 * buffered until emit, flush or close. close sends what remains, closes the sink and marks the
 * object closed. After that, every method guarded by check(!closed) throws IllegalStateException.
 */
package unnamed

import okio.Buffer
import okio.ByteString
import okio.Timeout
import java.nio.ByteBuffer

class RealBufferedSink internal constructor(
    @JvmField val sink: DataSink,
) : ByteSink {
    /**
     * Set only by close. It guards against writes after close and makes a second close do nothing.
     */
    var closed = false
    val buffer = Buffer()

    override val bufferField: Buffer?
        get() = buffer

    override fun isOpen(): Boolean = !closed

    override fun buffer(): Buffer {
        return buffer
    }

    override fun writeUtf8(string: String): ByteSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string)
        // Each write ends with emitCompleteSegments, which hands buffer.completeSegmentByteCount() bytes to sink whenever
        // that count is positive.
        return emitCompleteSegments()
    }

    override fun writeUtf8(
        string: String,
        beginIndex: Int,
        endIndex: Int,
    ): ByteSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string, beginIndex, endIndex)
        return emitCompleteSegments()
    }

    override fun write(source: ByteArray): ByteSink {
        check(!closed) { "closed" }
        buffer.write(source)
        return emitCompleteSegments()
    }

    override fun write(
        source: ByteArray,
        offset: Int,
        byteCount: Int,
    ): ByteSink {
        check(!closed) { "closed" }
        buffer.write(source, offset, byteCount)
        return emitCompleteSegments()
    }

    override fun write(byteString: ByteString): ByteSink {
        check(!closed) { "closed" }
        buffer.write(byteString)
        return emitCompleteSegments()
    }

    override fun write(
        source: Buffer,
        byteCount: Long,
    ) {
        check(!closed) { "closed" }
        buffer.write(source, byteCount)
        emitCompleteSegments()
    }

    override fun writeAll(source: Source): Long {
        var totalBytesRead = 0L
        while (true) {
            // Reads up to 8192 bytes per pass straight into buffer, and -1 marks the end of
            // source. Each pass then emits full segments, so only a partial segment stays buffered
            // between passes.
            val readCount: Long = source.read(buffer, 8192L)
            if (readCount == -1L) break
            totalBytesRead += readCount
            emitCompleteSegments()
        }
        return totalBytesRead
    }

    override fun writeByte(b: Int): ByteSink {
        check(!closed) { "closed" }
        buffer.writeByte(b)
        return emitCompleteSegments()
    }

    override fun writeShort(s: Int): ByteSink {
        check(!closed) { "closed" }
        buffer.writeShort(s)
        return emitCompleteSegments()
    }

    override fun writeInt(i: Int): ByteSink {
        check(!closed) { "closed" }
        buffer.writeInt(i)
        return emitCompleteSegments()
    }

    override fun writeDecimalLong(v: Long): ByteSink {
        check(!closed) { "closed" }
        buffer.writeDecimalLong(v)
        return emitCompleteSegments()
    }

    override fun writeHexadecimalUnsignedLong(v: Long): ByteSink {
        check(!closed) { "closed" }
        buffer.writeHexadecimalUnsignedLong(v)
        return emitCompleteSegments()
    }

    override fun emitCompleteSegments(): ByteSink {
        check(!closed) { "closed" }
        // completeSegmentByteCount leaves out the last segment while it is only partly filled. For
        // example, with 8192-byte segments, 10000 buffered bytes forwards 8192 and keeps 1808.
        val byteCount = buffer.completeSegmentByteCount()
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    override fun emit(): ByteSink {
        check(!closed) { "closed" }
        // Unlike emitCompleteSegments, this pushes every buffered byte, but it does not flush the
        // sink.
        val byteCount = buffer.size
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    /**
     * Writes the whole buffer and then calls sink.flush, so the wrapped sink can push the data on
     * further.
     */
    override fun flush() {
        check(!closed) { "closed" }
        if (buffer.size > 0L) {
            sink.write(buffer, buffer.size)
        }
        sink.flush()
    }

    override fun timeout(): Timeout = sink.timeout()

    override fun close() {
        if (closed) return

        // Emit buffered data to the underlying sink. If this fails, we still need
        // to close the sink; otherwise we risk leaking resources.
        var thrown: Throwable? = null
        try {
            if (buffer.size > 0) {
                sink.write(buffer, buffer.size)
            }
        } catch (e: Throwable) {
            thrown = e
        }

        // Runs even if the write failed. Only the first failure is rethrown, and later ones are
        // dropped.
        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        // Marked closed before rethrowing, so a failed close is not retried.
        closed = true

        if (thrown != null) throw thrown
    }

    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }
        // Returns how many bytes were taken from the ByteBuffer, not how many reached the sink.
        val result = buffer.write(source)
        emitCompleteSegments()
        return result
    }

    override fun toString(): String = "buffer($sink)"
}
