/*
 * Source decorator whose read, timeout and close all pass straight to delegate. Subclasses
 * override only the calls they want to intercept.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import unnamed.Source
import okio.Timeout

abstract class ForwardingSource(
    /** The upstream source that this source forwards to. */
    @get:JvmName("delegate") val delegate: Source
) : Source {
    // 以方法形式返回 delegate
    @JvmName("_deprecated_delegate")
    fun delegate(): Source = delegate

    @Throws(IOException::class)
    override fun read(
        sink: Buffer,
        byteCount: Long
    ): Long = delegate.read(sink, byteCount)

    override fun timeout(): Timeout = delegate.timeout()

    @Throws(IOException::class)
    override fun close() = delegate.close()

    /**
     * For example, a subclass named Foo wrapping source X prints "Foo(X)".
     */
    override fun toString() = "${javaClass.simpleName}($delegate)"
}
