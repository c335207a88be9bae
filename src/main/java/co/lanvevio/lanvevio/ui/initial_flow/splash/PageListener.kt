/*
 * It has one abstract method, so a Kotlin lambda can stand for it.
 */
package co.lanvevio.lanvevio.ui.initial_flow.splash

/** Told of the intro page the splash pager shows. */
fun interface PageListener {
    fun onPageSelected(position: Int)
}
