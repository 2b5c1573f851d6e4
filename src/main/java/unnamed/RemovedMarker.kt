/*
 * Shared sentinel symbol, compared by identity, marking a prepared removal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.internal.Symbol

@JvmField
val REMOVE_PREPARED: Any = Symbol("REMOVE_PREPARED")
