package app.navigation

import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod

/**
 * Maps a [BPMembershipPlanPeriod] to a lowercase label string.
 *
 * Returns `"monthly"` for [BPMembershipPlanPeriod.monthly],
 * `"annual"` for [BPMembershipPlanPeriod.yearly],
 * or an empty string otherwise.
 */
fun BPMembershipPlanPeriod.toLabel(): String = when (this) {
    // Periods other than monthly and yearly map to an empty string, so callers should treat "" as
    // having no label.
    BPMembershipPlanPeriod.monthly -> "monthly"
    BPMembershipPlanPeriod.yearly  -> "annual"
    else -> ""
}
