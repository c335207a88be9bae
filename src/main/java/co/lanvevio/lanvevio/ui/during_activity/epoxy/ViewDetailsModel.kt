/*
 * The empty details value always reads as the view-details label, which is the row's only line.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** A button row that opens a player's test result details. */
class ViewDetailsModel : ResultRowModel<ViewDetailsModel>() {
    init {
        put("details", "")
    }
}
