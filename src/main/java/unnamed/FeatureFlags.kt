/*
 * Holds one process-wide debug switch whose answer comes from the provider set at start-up.
 */
package unnamed

/**
 * The switch that debug-only features read; the app gives it a provider at start-up.
 */
class FeatureFlags private constructor() {

    @Volatile
    private var provider: BooleanProvider? = null

    fun setFlagProvider(provider: BooleanProvider) {
        this.provider = provider
    }

    /**
     * False until a provider is set, so debug features stay off by default.
     */
    fun isEnabled(): Boolean = provider?.isEnabled() ?: false

    companion object {
        private val instance = FeatureFlags()

        @JvmStatic
        fun getInstance(): FeatureFlags = instance
    }
}
