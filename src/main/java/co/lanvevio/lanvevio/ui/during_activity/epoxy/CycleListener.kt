/*
 * isEnabled is the header's shouldShow value at the tap, and cycle is its headerCycle number.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** Told when a cycle's results are opened or closed. */
interface CycleListener {
    fun onCycleToggled(isEnabled: Boolean, cycle: Int)
}
