package unnamed

import okio.Buffer
import okio.Timeout
import java.io.Closeable
import java.io.IOException

/**
 * Provides source of streams of bytes.
 */
interface Source : Closeable {
    /**
     * Declared to throw IOException so Java callers must handle read failures.
     */
    @Throws(IOException::class)
    fun read(sink: Buffer, byteCount: Long): Long

    /** Returns the timeout for this source.  */
    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()
}
