/*
 * Exposes the keys of a MapBuilder as a mutable set view. Reads, iteration and removals go
 * straight to the backing map, so changes show in both. Adding is refused because a key alone
 * carries no value, and bulk removals check the builder's mutability first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.collections.builders.MapBuilder

internal class BuilderKeySet<E>(private val backing: MapBuilder<E, *>) :
    AbstractMutableSet<E>(), MutableSet<E> {
    override val size: Int get() = backing.size
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun contains(element: E): Boolean = backing.containsKey(element)
    override fun iterator(): MutableIterator<E> = backing.keysIterator()
    override fun add(element: E): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<E>): Boolean = throw UnsupportedOperationException()
    override fun clear() = backing.clear()
    /**
     * removeKey gives a negative result when the key is absent, so only a non-negative result
     * counts as a removal.
     */
    override fun remove(element: E): Boolean = backing.removeKey(element) >= 0
    override fun removeAll(elements: Collection<E>): Boolean {
        // The check runs before any element is visited, so it applies even when nothing would
        // match.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
