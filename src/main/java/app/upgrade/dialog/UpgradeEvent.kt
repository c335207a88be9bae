/*
 * One-shot actions the upgrade view model asks the screen to perform: open a legal page, or launch
 * a purchase with the chosen base plan, trial key, offer details, analytics data and price.
 */
package app.upgrade.dialog

import co.lanvevio.lanvevio.models.membership_upgrade.AnalyticsData
import membership.MembershipPeriodicOffers

sealed interface UpgradeEvent {
    data object OpenPrivacyPolicy : UpgradeEvent
    data object OpenTermsOfUse : UpgradeEvent
    data class LaunchPurchaseFlow(
        val selectedBasePlanId: String?,
        val introductoryTypeKey: String?,
        val productDetails: MembershipPeriodicOffers?,
        val analyticsData: AnalyticsData,
        val amount: Double
    ) : UpgradeEvent
}
