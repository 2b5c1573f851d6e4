/*
 * Wraps coroutine dispatchers as java.util.concurrent.Executor instances, with disk and network
 * work on Dispatchers.IO and main-thread work on Dispatchers.Main. Each execute call builds a new
 * scope with its own SupervisorJob, launches the Runnable there, and cancels that job once the
 * Runnable returns, so no scope is shared between commands.
 */
package team.opay.swarmfoundation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

class ScopeExecutors constructor(val diskIO: Executor, networkIO: Executor, val mainThread: Executor) {

  /**
   * The no-argument form uses two separate IO executors and one main-thread executor.
   */
  constructor() : this(IOExecutor(), IOExecutor(), MainThreadExecutor())


  private class IoScope : CoroutineScope {
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.IO + job
    fun cancel() = job.cancel()
  }

  internal class IOExecutor : Executor {
    override fun execute(command: Runnable) {
      // A fresh scope per command means cancelling one command's job never touches another's.
      val ioScope = IoScope()
      ioScope.launch {
        command.run()
        ioScope.cancel()
      }
    }
  }

  private class MainThreadExecutor : Executor {

    override fun execute(command: Runnable) {
      val mianThreadScope = MainThreadScope()
      mianThreadScope.launch {
        command.run()
        mianThreadScope.cancel()
      }
    }

  }


  private class MainThreadScope : CoroutineScope {
    private val job = SupervisorJob()
    /**
     * Dispatchers.Main needs a main dispatcher, such as Android's, on the classpath.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    fun cancel() = job.cancel()
  }

}
