/*
 * Weak reference that stores its target's hash code up front, so the hash stays readable after the
 * target is collected.
 */
package unnamed

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

internal class IdentityWeakReference<T : Any>(target: T?, queue: ReferenceQueue<T>?) :
    WeakReference<T>(target, queue) {
    /**
     * Taken once at construction; a null target gives 0.
     */
    @JvmField
    val identityHash = target?.hashCode() ?: 0
}
