/*
 * The host switches over the cases, and because the interface is sealed, a when over them can be
 * exhaustive. Requests with no data are single objects, while each purchase is a new StartPurchase
 * carrying its offer and analytics data.
 */
package events

import co.lanvevio.lanvevio.models.membership_upgrade.AnalyticsData
import membership.MembershipPeriodicOffers

/** What the upgrade screen asks its host to do. */
sealed interface UpgradeEvent {
    object Close : UpgradeEvent
    object Loading : UpgradeEvent
    object OpenTerms : UpgradeEvent
    object OpenPrivacy : UpgradeEvent
    object RestorePurchases : UpgradeEvent

    /** Buy [offer]; planId is the chosen offer's key, price its first price in currency units. */
    class StartPurchase(
        val offer: MembershipPeriodicOffers?,
        val planId: String?,
        val analyticsData: AnalyticsData,
        val price: Float,
        val uiVersion: Int
    ) : UpgradeEvent
}
