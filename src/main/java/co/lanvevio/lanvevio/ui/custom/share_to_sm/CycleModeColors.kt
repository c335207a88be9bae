package co.lanvevio.lanvevio.ui.custom.share_to_sm

import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode

/**
 * Whether a score row of this cycle mode is drawn in the mode's own colour (a win, loss, tie or
 * personal best); only rows of mode NONE take the highlight colour.
 */
internal fun CycleMode.hasColor(): Boolean = this != CycleMode.NONE
