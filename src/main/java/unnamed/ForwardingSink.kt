package unnamed

import java.io.IOException
import okio.Buffer
import okio.Sink
import okio.Timeout

/**
 * A [Sink] which forwards calls to another. Useful for subclasses which wish to
 * decorate a sink with custom behavior.
 */
abstract class ForwardingSink constructor(@JvmField val delegate: Sink) : Sink {
  /**
   * Each override below passes its call and arguments straight to delegate and adds no behaviour
   * of its own.
   */
  fun delegate(): Sink = delegate

  @JvmName("_deprecated_delegate")
  fun deprecatedDelegate(): Sink = delegate

  @Throws(IOException::class)
  override fun write(source: Buffer, byteCount: Long) = delegate.write(source, byteCount)

  @Throws(IOException::class)
  override fun flush() = delegate.flush()

  override fun timeout() = delegate.timeout()

  @Throws(IOException::class)
  override fun close() = delegate.close()

  /**
   * A subclass Foo wrapping sink S prints as Foo(S).
   */
  override fun toString() = "${javaClass.simpleName}($delegate)"
}
