/*
 * Keeps event listeners indexed both ways: per event name, and per callback with the events it
 * registered for. A null key holds callbacks registered with no events, and those receive every
 * event. Registering and unregistering take the write lock. Notifying takes the read lock, so
 * several threads can notify at once while any change waits.
 */
package ly.img.android.pesdk.backend.model.state.manager

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Thread safe callback registry
 */
internal class CallbackRegistry {
    private val lock = ReentrantReadWriteLock()
    private val callbacksByEvent: LinkedHashMap<String?, MutableList<StateHandler.StateCallback>> = LinkedHashMap()
    private val eventsByCallback: LinkedHashMap<StateHandler.StateCallback, Array<String>> = LinkedHashMap()

    /**
     * Each event in the array adds the callback to that event's list. An empty array files it
     * under the null key instead.
     */
    fun register(callback: StateHandler.StateCallback, events: Array<String>) = lock.write {
        eventsByCallback[callback] = events
        val map = callbacksByEvent

        if (events.isNotEmpty()) {
            events.forEach {
                map.getOrPut(it) { arrayListOf() }.add(callback)
            }
        } else {
            map.getOrPut(null) { arrayListOf() }.add(callback)
        }
    }

    /**
     * Removal reads the event list stored at registration, so the callback leaves the same lists
     * it joined. An unknown callback yields null and only the null-keyed list is searched.
     */
    fun unregister(callback: StateHandler.StateCallback) = lock.write {
        val events = eventsByCallback.remove(callback)
        val map = callbacksByEvent

        if (events?.isNotEmpty() == true) {
            events.forEach { event ->
                map[event]?.remove(callback)
            }
        } else {
            map[null]?.remove(callback)
        }
    }

    /**
     * Catch-all listeners run before the listeners for this event, each in registration order.
     */
    fun notifyListeners(event: String, forceUpdate: Boolean) = lock.read {
        val map = callbacksByEvent

        map[null]?.forEach {
            it.onEvent(event, forceUpdate)
        }

        map[event]?.forEach {
            it.onEvent(event, forceUpdate)
        }
    }
}
