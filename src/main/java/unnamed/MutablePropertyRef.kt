/*
 * A property reference that can be called on a receiver to get its value and exposes the delegate
 * for that receiver.
 */
package unnamed

import kotlin.reflect.KProperty

public interface MutablePropertyRef<T, V> : KProperty<V>, Transformer<T, V> {

    public override val getter: Getter<T, V>

    public fun getDelegate(receiver: T): Any?

    public interface Getter<T, out V> : KProperty.Getter<V>, Transformer<T, V>
}
