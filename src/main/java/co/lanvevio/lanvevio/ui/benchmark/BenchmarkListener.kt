/*
 * A one-method contract; the host decides what happens once the exit animation has ended.
 */
package co.lanvevio.lanvevio.ui.benchmark

/** The host of the benchmark intro animation: told when its exit animation has ended. */
interface BenchmarkListener {
    fun onBenchmarkExitFinished()
}
