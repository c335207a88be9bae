/*
 * Builds a strikes row where only strikes is shown, under its label. counter and notifyMode are
 * stored but never read.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** A player's strikes against the strike-out limit. */
class StrikesModel : ResultRowModel<StrikesModel>() {
    fun strikes(value: Any?) = put("strikes", value)
    fun counter(value: Any?) = put("counter", value)
    fun notifyMode(value: Any?) = put("notifyMode", value)
}
