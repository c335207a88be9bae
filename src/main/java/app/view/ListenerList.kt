/*
 * Holds view listeners and calls them newest first; walking indexes downward keeps a listener that
 * removes itself from making another be skipped.
 */
package app.view

internal class ListenerList {
    private val listeners: ArrayList<ViewListener> = ArrayList()

    fun addListener(listener: ViewListener) {
        this.listeners.add(listener)
    }

    fun dispatch() {
        for (i in this.listeners.lastIndex downTo 0) {
            this.listeners[i].onEvent()
        }
    }

    fun removeListener(listener: ViewListener) {
        // remove drops only the first equal entry, and add allows duplicates.
        this.listeners.remove(listener)
    }
}
