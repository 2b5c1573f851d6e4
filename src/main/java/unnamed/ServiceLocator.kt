/*
 * Finds implementations of an interface through java.util.ServiceLoader. loadServices returns a
 * fresh iterator over every provider, while loadService returns the first provider or null. Only
 * interfaces listed in serviceNames have their first instance cached in serviceCache, keyed by
 * class name, so later calls return that same object. Other interfaces are reloaded on each call.
 */
package unnamed

import java.util.ServiceLoader
import team.opay.swarmfoundation.data.ICombinationDataGenerator

open class ServiceLocator {

    companion object {

        private val serviceCache: MutableMap<String, Any> = mutableMapOf()

        // Services whose first loaded instance is cached and reused
        private val serviceNames: List<String> = listOf(
            ICombinationDataGenerator::class.java.name
        )

        fun <S> loadServices(service: Class<S>): Iterator<S> {
            return ServiceLoader.load(service).iterator()
        }

        fun <S> loadService(service: Class<S>): S? {
            // The cache check comes first, so listed services skip ServiceLoader after their first
            // load.
            if (serviceNames.contains(service.name) && serviceCache.containsKey(service.name)) {
                return serviceCache[service.name] as S
            }

            return ServiceLoader.load(service).iterator().let {
                if (it.hasNext()) {
                    val next = it.next()
                    if (serviceNames.contains(service.name)) {
                        if (!serviceCache.containsKey(service.name)) {
                            serviceCache[service.name] = next as Any
                        }
                        return serviceCache[service.name] as S
                    }
                    return next
                }
                return null
            }
        }
    }
}
