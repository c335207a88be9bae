/*
 * Compares integer lists by size and by element equality in order.
 */
package app.navigation

object SequenceComparer {
    /** True when both pod sequences hold the same pods in the same order. */
    fun isSame(first: List<Int>, second: List<Int>): Boolean = first == second
}
