package unnamed

/**
 * Joins a mutable property of V with a Transformer from T to V.
 */
public interface MutablePropertyRef<T, V> : MutableProperty<V>, Transformer<T, V> {

    public val getter: Getter<T, V>

    public fun getDelegate(receiver: T): Any?

    public interface Getter<T, out V> : MutableProperty.Setter<V>, Transformer<T, V>
}
