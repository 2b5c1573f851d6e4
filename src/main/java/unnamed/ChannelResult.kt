/*
 * Holds either a channel value or a Closed marker in a single field. A value is wrapped without an
 * extra object. Callers test isClosed before calling getOrThrow, and call exceptionOrNull only on
 * closed results, because each throws in the opposite state.
 */
package unnamed

// 管道的结果包裹类
@JvmInline
public value class ChannelResult<out T>
@PublishedApi
internal constructor(
    @PublishedApi internal val holder: Any?) {
    public val isClosed: Boolean get() = holder is Closed
    
    @Suppress("UNCHECKED_CAST")
    public fun getOrThrow(): T {
        if (holder is Closed) error("Channel was closed")
        return holder as T
    }
    
    // 返回关闭原因，未关闭时抛异常
    public fun exceptionOrNull(): Throwable? {
        if (holder !is Closed) error("Channel was not closed")
        return holder.cause
    }
    
    /**
     * Two Closed markers are equal when their causes are equal, so Closed(null) equals
     * Closed(null).
     */
    @PublishedApi
    internal class Closed(@JvmField val cause: Throwable?) {
        override fun equals(other: Any?): Boolean =
            other is Closed && cause == other.cause
        
        override fun hashCode(): Int = cause?.hashCode() ?: 0
        
        override fun toString(): String = "Closed($cause)"
    }
    
    public companion object
    
    public override fun toString(): String =
        if (holder is Closed) holder.toString() else "Value($holder)"
}
