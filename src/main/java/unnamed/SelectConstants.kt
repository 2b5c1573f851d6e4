/*
 * Shared sentinels: four named Symbol markers and one SeqNumber instance, reached through
 * suppressed visibility checks into kotlinx.coroutines internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.selects.SeqNumber

internal val NOT_SELECTED = Symbol("NOT_SELECTED")
internal val ALREADY_SELECTED = Symbol("ALREADY_SELECTED")
internal val UNDECIDED = Symbol("UNDECIDED")
internal val RESUMED = Symbol("RESUMED")

internal val EMPTY_NODE = SeqNumber()
