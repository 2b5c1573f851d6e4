/*
 * Exposes companion functions that read and write an enabled flag stored in SessionStore,
 * alongside a private-constructor class whose companion keeps an instance slot that clearInstance
 * resets to null.
 */
package unnamed

class SessionManager private constructor() {

    companion object {

        private var instance: SessionManager? = null

        fun isEnabled() = SessionStore.enabled

        fun createInstance(): SessionManager {
            if (instance == null) {
                instance = SessionManager()
            }
            return SessionManager()
        }

        fun clearInstance() {
            instance = null
        }

        fun setEnabled(enabled: Boolean) {
            SessionStore.enabled = enabled
        }
    }
}
