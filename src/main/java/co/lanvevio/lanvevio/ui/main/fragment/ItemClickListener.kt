/*
 * One callback covers both directions; the selected flag tells arriving at the middle from leaving
 * it.
 */
package co.lanvevio.lanvevio.ui.main.fragment

/** A list's item came to the middle of the list (selected), or left it. */
interface ItemClickListener {
    fun onItemClicked(position: Int, selected: Boolean)
}
