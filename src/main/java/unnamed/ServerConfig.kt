/*
 * One eager instance serves the whole process through getInstance. Both fields are volatile, so a
 * value written on one thread is seen by readers on others. init may run again and replace the
 * config, and getConfig returns null until the first init.
 */
package unnamed

/**
 * Holds the app's configuration for the shared layers once it is given (at start-up by the splash, or
 * on demand by the splash view model), and whether the main screen keeps it in use.
 */
class ServerConfig private constructor() {

    @Volatile
    private var config: AppConfig? = null

    @Volatile
    var isRunning = false
        private set

    fun init(config: AppConfig) {
        this.config = config
    }

    fun isInitialized(): Boolean = config != null

    fun getConfig(): AppConfig? = config

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    companion object {
        private val instance = ServerConfig()

        @JvmStatic
        fun getInstance(): ServerConfig = instance
    }
}
