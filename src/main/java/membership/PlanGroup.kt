package membership

import com.lanvevio.blazepodnetwork.model.BPMembershipPlan
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod

/**
 * A plan the backend offers, with the store's offer for each of its billing periods (empty when
 * the store has none). isDefault marks the user's current plan.
 */
data class PlanGroup(
    val plan: BPMembershipPlan,
    val offers: Map<BPMembershipPlanPeriod, MembershipPeriodicOffers>,
    val isDefault: Boolean
)
