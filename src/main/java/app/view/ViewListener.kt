/*
 * A single-method callback, so a Kotlin lambda can be passed to addListener.
 */
package app.view

/** Told when a view's listeners are notified (see [notifyListeners]). */
fun interface ViewListener {
    fun onEvent()
}
