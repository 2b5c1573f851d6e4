/*
 * Groups app events into per-key session states held in one map. Each state is created lazily from
 * the application context's attribution identifiers and anonymous device GUID. Live events and
 * persisted batches both go through getOrCreateState, so a key whose identifiers cannot be read
 * gets no state and its events are dropped. Every public method is synchronized on the store
 * instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EQUALS_MISSING")

package unnamed

import com.facebook.FacebookSdk as ConfigHolder
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.PersistedEvents
import com.facebook.appevents.SessionEventsState as AppEventState
import com.facebook.internal.AttributionIdentifiers as AppEventStorage

internal class AppEventStore {
    /**
     * Values are typed nullable, but getOrCreateState only ever puts non-null states.
     */
    private val stateMap = HashMap<AccessTokenAppIdPair, AppEventState?>()


    @Synchronized
    fun addEvent(
        accessTokenAppId: AccessTokenAppIdPair,
        appEvent: AppEvent,
    ) {
        getOrCreateState(accessTokenAppId)?.addEvent(appEvent)
    }

    @Synchronized
    fun addPersistedEvents(persistedEvents: PersistedEvents?) {
        if (persistedEvents == null) {
            return
        }
        for ((accessTokenAppId, events) in persistedEvents.entrySet()) {
            val eventsState = getOrCreateState(accessTokenAppId)
            // Null when attribution identifiers are unavailable; that key's persisted events are
            // skipped.
            if (eventsState != null) {
                for (e in events) {
                    eventsState.addEvent(e)
                }
            }
        }
    }

    @Synchronized
    fun getState(accessTokenAppId: AccessTokenAppIdPair): AppEventState? {
        return stateMap.get(accessTokenAppId)
    }

    @Synchronized
    fun getEventCount(): Int {
        var count = 0
        for (state in stateMap.values) {
            // A null state counts as zero, so the total is the sum of accumulated counts over all
            // keys.
            count += state?.accumulatedEventCount?:0
        }
        return count
    }

    @Synchronized
    private fun getOrCreateState(accessTokenAppIdPair: AccessTokenAppIdPair): AppEventState? {
        var state = stateMap.get(accessTokenAppIdPair)
        if (state == null) {
            val nowContext = ConfigHolder.getApplicationContext()

            // When no identifiers come back, nothing is cached, so the next call for this key
            // tries again.
            val storage = AppEventStorage.getAttributionIdentifiers(nowContext)
            if (storage != null) {
                state = AppEventState(
                    storage,
                    AppEventsLogger.getAnonymousAppDeviceGUID(nowContext)
                )
            }
        }
        if (state == null) {
            return null
        }
        // For an existing state this re-puts the same value, leaving the map unchanged.
        stateMap.put(accessTokenAppIdPair, state)
        return state
    }

    @Synchronized
    fun getKeys(): Set<AccessTokenAppIdPair> {
        return stateMap.keys
    }
}
