/*
 * Adapts a blocking InputStream to an Okio Source by reading straight into the sink Buffer's tail
 * segment. The suppressions give access to Okio's internal segment members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package unnamed

import java.io.IOException
import java.io.InputStream
import okio.Buffer
import okio.Timeout
import okio.isAndroidGetsocknameError

class InputStreamSource(
    val input: InputStream,
    val timeout: Timeout
) : Source {

    override fun read(sink: Buffer, byteCount: Long): Long {
        // A count of zero returns 0 before the sign check, so only a negative count fails.
        if (byteCount == 0L) return 0
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // Caps the read at the room left up to 8192 in tail's array: with a limit of 8000 and
            // a byteCount of 1000, at most 192 bytes are copied.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                if (tail.pos == tail.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1
            }
            tail.limit += bytesRead
            sink.size += bytesRead
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            // Turns Android's getsockname AssertionError into an IOException.
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    override fun close() {
        input.close()
    }

    override fun timeout(): Timeout = timeout

    override fun toString() = "source($input)"
}
