/*
 * Events the upgrade screen sends upward. The object events are singletons that a host matches
 * with when; only Purchase carries data, and because it is a plain class, two purchases with equal
 * fields are not equal.
 */
package upgrade

import co.lanvevio.lanvevio.models.membership_upgrade.AnalyticsData
import membership.MembershipPeriodicOffers

/** What the upgrade screen asks its host to do. */
sealed interface UpgradeEvent {
    object Error : UpgradeEvent
    object DismissClicked : UpgradeEvent
    object PrivacyPolicyClicked : UpgradeEvent
    object TermsOfUseClicked : UpgradeEvent
    object RestorePurchasesClicked : UpgradeEvent

    /** Buy [offerDetails]; offerId is the chosen offer's key, priceAmount its first price. */
    class Purchase(
        val offerDetails: MembershipPeriodicOffers?,
        val offerId: String?,
        val segmentationInfo: AnalyticsData,
        val priceAmount: Float,
        val uiVersion: Int
    ) : UpgradeEvent
}
