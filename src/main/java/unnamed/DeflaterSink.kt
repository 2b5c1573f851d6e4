/*
 * Compresses bytes written to it with a java.util.zip.Deflater and writes the compressed output
 * straight into the free space of the downstream BufferedSink's buffer segments, emitting full
 * segments as they fill. write hands each source segment to the deflater and runs deflate until
 * more input is needed. flush forces a sync flush. close finishes the stream, ends the deflater
 * and closes the downstream sink. After close the deflater has been ended and cannot be used
 * again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package unnamed

import java.io.IOException
import java.util.zip.Deflater
import okio.Buffer
import okio.BufferedSink
import okio.Segment
import okio.Sink
import okio.Timeout
import okio.buffer
import okio.checkOffsetAndCount
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

class DeflaterSink internal constructor(
    private val sink: BufferedSink,
    private val deflater: Deflater
) : Sink {
    private var closed: Boolean = false

    /**
     * Wraps a plain Sink in a buffer so compressed bytes can be written directly into its
     * segments.
     */
    constructor(sink: Sink, deflater: Deflater) : this(sink.buffer(), deflater)

    
    /**
     * Loops until the deflater needs input. A return of 0 while input or pending output remains
     * just loops again. With syncFlush, SYNC_FLUSH makes the deflater emit everything it has
     * buffered so far.
     */
    @IgnoreJRERequirement
    @Throws(IOException::class)
    private fun deflate(syncFlush: Boolean) {
        val buffer = sink.buffer

        while (true) {
            // writableSegment(1) returns the tail segment if it has at least one free byte,
            // otherwise it appends a new one. Output fills the free bytes from limit up to
            // Segment.SIZE.
            val s = buffer.writableSegment(1)

            val deflated = if (syncFlush) {
                deflater.deflate(
                    s.data, s.limit, Segment.SIZE - s.limit,
                    Deflater.SYNC_FLUSH
                )
            } else {
                deflater.deflate(s.data, s.limit, Segment.SIZE - s.limit)
            }

            if (deflated > 0) {
                // The bytes were written into the array directly, so the segment limit and the
                // buffer size are advanced by hand to count them.
                s.limit += deflated
                buffer.size += deflated.toLong()
                sink.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                // A segment that received no bytes would remain as an empty tail, so it is
                // unlinked and recycled.
                if (s.pos == s.limit) {
                    buffer.head = s.pop()
                    SegmentPool.recycle(s)
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    internal fun finishDeflater() {
        // finish marks the input as complete, so the next deflate writes the remaining data and
        // the stream trailer.
        deflater.finish()
        deflate(false)
    }

    @Throws(IOException::class)
    override fun close() {
        // A second close returns at once.
        if (closed) return

        // Each of the three steps runs even if an earlier one failed. Only the first failure is
        // rethrown, and only after all three steps are done.
        var thrown: Throwable? = null
        try {
            finishDeflater()
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            // end releases the deflater's native memory. It comes after finishDeflater because a
            // deflater cannot be used after end.
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        closed = true

        if (thrown != null) throw thrown
    }

    @Throws(IOException::class)
    override fun flush() {
        // SYNC_FLUSH output lets a reader decode everything written so far without ending the
        // stream.
        deflate(true)
        sink.flush()
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    override fun toString(): String {
        return "DeflaterSink($sink)"
    }

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        // Throws when byteCount is negative or larger than source.size.
        checkOffsetAndCount(source.size, 0, byteCount)

        var remaining = byteCount
        while (remaining > 0) {
            val head = source.head!!
            // At most one segment is handled per pass. For example, with byteCount 10000 and an
            // 8192-byte head, the passes deflate 8192 bytes and then 1808 from the next segment.
            val toDeflate = Math.min(remaining, (head.limit - head.pos).toLong()).toInt()
            deflater.setInput(head.data, head.pos, toDeflate)

            // deflate returns only once the deflater needs input, which means it has consumed
            // every byte given by setInput. Only then is it safe to advance the segment and
            // recycle it.
            deflate(false)
            source.size -= toDeflate.toLong()
            head.pos += toDeflate
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }

            remaining -= toDeflate.toLong()
        }
    }
}
