/*
 * Thin wrappers over Kotlin lazy; lazySynchronized fixes the mode to SYNCHRONIZED, so the
 * initializer runs at most once across threads and its result, null included, is kept.
 */
package unnamed

import kotlin.LazyThreadSafetyMode

fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = kotlin.lazy(mode, initializer = initializer)

fun <T> lazySynchronized(initializer: () -> T): Lazy<T> = kotlin.lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = initializer)
