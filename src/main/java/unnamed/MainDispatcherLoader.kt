/*
 * Builds the main-thread coroutine dispatcher once, during object initialisation, from the
 * MainDispatcherFactory implementations on the classpath. The suppressions and opt-in give access
 * to kotlinx internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.ServiceLoader

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.FastServiceLoader
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.internal.MissingMainCoroutineDispatcherFactory
import kotlinx.coroutines.internal.systemProp
import kotlinx.coroutines.internal.tryCreateDispatcher

internal object MainDispatcherLoader {
    /**
     * Declared before MAIN because initialisers run in order and loadMainDispatcher reads this
     * flag; the system property can switch it off.
     */
    @JvmField
    val FAST_SERVICE_LOADER_ENABLED = systemProp("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val MAIN: MainCoroutineDispatcher = loadMainDispatcher()

    fun loadMainDispatcher(): MainCoroutineDispatcher {
        return try {
            val factories = if (FAST_SERVICE_LOADER_ENABLED) {
                FastServiceLoader.loadMainDispatcherFactory()
            } else {
                ServiceLoader.load(
                    MainDispatcherFactory::class.java,
                    MainDispatcherFactory::class.java.classLoader
                ).iterator().asSequence().toList()
            }
            // The factory with the highest loadPriority builds the dispatcher with the full list
            // passed in; with no factories, or if loading throws, a placeholder from the
            // missing-dispatcher factory is used.
            factories.maxByOrNull { it.loadPriority }?.tryCreateDispatcher(factories)
                ?: MissingMainCoroutineDispatcherFactory.createDispatcher(emptyList())
        } catch (e: Throwable) {
            // Service loader can throw an exception as well
            MissingMainCoroutineDispatcherFactory.createDispatcher(emptyList())
        }
    }
}
