/*
 * Executor implementations that run each submitted Runnable inside a new coroutine, on
 * Dispatchers.IO or Dispatchers.Main, then cancel that coroutine's scope once the Runnable
 * returns. The no-argument constructor supplies IO executors for disk and network work and a
 * main-thread executor.
 */
package team.opay.library.service.analytics

import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Only diskIO is kept; networkIO and mainThread are accepted but not stored.
class ScopeExecutors(
    val diskIO: Executor,
    networkIO: Executor,
    mainThread: Executor
) {

    constructor() : this(IOExecutor(), IOExecutor(), MainThreadExecutor())

    class IoScope : CoroutineScope {

        private val job: Job = Job()

        private val context: CoroutineContext = Dispatchers.IO + job

        fun cancel() = job.cancel()

        override val coroutineContext: CoroutineContext
            get() = context
    }

    class MainScope : CoroutineScope {

        private val job: Job = Job()

        private val context: CoroutineContext = Dispatchers.Main + job

        fun cancel() = job.cancel()

        override val coroutineContext: CoroutineContext
            get() = context
    }

    class IOExecutor : Executor {
        override fun execute(command: Runnable) {
            // Each call builds its own scope and Job, so cancelling it afterwards touches no other
            // submitted command.
            with(IoScope()) {
                launch {
                    command.run()
                    this@with.cancel()
                }
            }
        }
    }

    class MainThreadExecutor : Executor {
        override fun execute(command: Runnable) {
            with(MainScope()) {
                // launch posts the command to the main dispatcher, so execute returns before the
                // command runs, even when called on the main thread.
                launch {
                    command.run()
                    this@with.cancel()
                }
            }
        }
    }
}
