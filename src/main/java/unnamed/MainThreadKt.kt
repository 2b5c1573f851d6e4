/*
 * Helpers that queue work on a Handler bound to the main looper; both return Handler's Boolean
 * result telling whether the task was queued.
 */
package unnamed

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

fun postOnMainThread(
    delayMillis: Long = 0L,
    task: Task1<Unit>,
) =
    if (delayMillis == 0L) {
        mainHandler.post {
            task()
        }
    } else {
        mainHandler.postDelayed(
            {
                task()
            },
            delayMillis,
        )
    }

fun postRunnable(
    runnable: Runnable,
    delayMillis: Long,
) = mainHandler.postDelayed(runnable, delayMillis)
