package unnamed

/**
 * Subclasses implement `a`, and the values they push may be null.
 */
public abstract class RawFlow2 : zm3<Any?> {
    abstract override suspend fun a(collector: an3<Any?>)
}
