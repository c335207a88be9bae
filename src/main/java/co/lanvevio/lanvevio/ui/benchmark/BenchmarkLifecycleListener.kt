/*
 * Every method has a default that leads to onClose: onCloseClicked calls onStart2,
 * onBenchmarkNotFound calls onStop2, and both of those call onClose, which does nothing.
 */
package co.lanvevio.lanvevio.ui.benchmark

/**
 * The host of a benchmark screen: told when the screen is closed and when no benchmark could be
 * loaded. A host that only closes overrides [onClose].
 */
interface BenchmarkLifecycleListener {
    /** The close button was tapped. */
    fun onStart2() = onClose()

    /** No benchmark could be loaded for the activity. */
    fun onStop2() = onClose()

    fun onClose() {}

    fun onCloseClicked() = onStart2()

    fun onBenchmarkNotFound() = onStop2()
}
