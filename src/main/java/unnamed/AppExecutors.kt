/*
 * Hands out three executors by role: disk, network and main thread. The no-argument constructor
 * supplies a single-thread disk executor, a three-thread network pool and a MainThreadExecutor;
 * the primary constructor accepts any executors instead.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Global executor pools for the whole application.
 */
open class AppExecutors(private val diskIO: Executor, private val networkIO: Executor, private val mainThread: Executor) {
    constructor() : this(Executors.newSingleThreadExecutor(),
            Executors.newFixedThreadPool(3), MainThreadExecutor())

    fun getDiskIO(): Executor {
        return diskIO
    }

    fun getNetworkIO(): Executor {
        return networkIO
    }

    fun getMainThread(): Executor {
        return mainThread
    }

    class MainThreadExecutor : Executor {
        private val mainHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            // Nothing runs inline here; the command is queued on the main Looper and runs later.
            mainHandler.post(command)
        }
    }

}
