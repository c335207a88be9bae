/*
 * Builds a tappable row whose empty details value always reads as the view-details label.
 * buttonListener sets what a tap does.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** The action under a test player's results that opens the player's test result. */
class PlayerScoreActionModel : ResultRowModel<PlayerScoreActionModel>() {
    init {
        put("details", "")
    }

    fun buttonListener(listener: () -> Unit) = apply { onClick = listener }
}
