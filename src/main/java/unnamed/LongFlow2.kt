package unnamed

/**
 * Subclasses implement `a` to push `Long` values into the given collector.
 */
public abstract class LongFlow2 : zm3<Long> {
    abstract override suspend fun a(collector: an3<Long>)
}
