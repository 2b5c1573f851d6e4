/*
 * A scope coroutine that cancels itself when run, by the timer that fires it. It uses a
 * TimeoutCancellationException that carries timeMillis, and timeMillis also appears in its debug
 * name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine

internal class TimeoutCoroutine<U, in T: U>(
        @JvmField val timeMillis: Long,
        uCont: Continuation<U>
) : ScopeCoroutine<T>(uCont.context, uCont), Runnable {
    override fun run() {
        // The exception carries timeMillis and this coroutine so the cancellation can be traced to
        // this timeout.
        cancelCoroutine(TimeoutCancellationException(timeMillis, this))
    }

    override fun nameString(): String =
            "${super.nameString()}(timeMillis=$timeMillis)"
}
