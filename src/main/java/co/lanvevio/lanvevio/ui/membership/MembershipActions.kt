/*
 * Callbacks the membership fragments call on their host: back and close navigation, loading and
 * error state, the result of a purchase, and the upgrade dialog, which gets an offer, an optional
 * plan id, analytics data and a price.
 */
package co.lanvevio.lanvevio.ui.membership

import androidx.fragment.app.Fragment
import co.lanvevio.lanvevio.models.membership_upgrade.AnalyticsData
import membership.MembershipPeriodicOffers

/** The host of the membership fragments. */
interface MembershipActions {
    fun onFragmentBack(frag: Fragment)
    fun dismiss()
    fun showError()
    fun refresh()
    fun showPlans()
    fun setLoading(isLoading: Boolean)
    fun onCancel()
    fun onPurchaseCompleted()
    fun finish()
    fun showUpgradeDialog(
        productDetails: MembershipPeriodicOffers,
        planId: String?,
        membershipAnalyticsData: AnalyticsData,
        price: Float
    )
}
