/*
 * Builds the upgrade screen's plan model from a PlanGroup by pairing the yearly and the monthly
 * offer with their Google store keys. Each pair goes through OfferModelFactory, whose result holds
 * the offer first and a pricing phase second. The yearly savings label is then filled from both
 * prices. A missing offer or key on either side is logged and makes the whole result null.
 */
package app.content

import app.gating.CurrencyFormatter
import app.logging.Logger2
import membership.PlanGroup
import co.lanvevio.lanvevio.models.membership_upgrade.OfferModelFactory
import co.lanvevio.lanvevio.models.membership_upgrade.SaveLabel
import co.lanvevio.lanvevio.models.membership_upgrade.PlanModel
import com.android.billingclient.api.ProductDetails
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod
import com.lanvevio.blazepodnetwork.model.BPProviderType

class MembershipUpgradeBuilder(private val offerModelFactory: OfferModelFactory) {

    private fun formatSaveText(yearlyStoreModel: Pair<*, *>, monthlyStoreModel: Pair<*, *>): String {
        // Both pairs must hold a ProductDetails.PricingPhase as their second value, or the cast throws.
        val yearlyPrice = (yearlyStoreModel.second as ProductDetails.PricingPhase).priceAmountMicros
        val monthlyPrice = (monthlyStoreModel.second as ProductDetails.PricingPhase).priceAmountMicros
        val currencyCode = (yearlyStoreModel.second as ProductDetails.PricingPhase).priceCurrencyCode
        // Prices are in micros, so a monthly 10_000_000 and a yearly 100_000_000 give (120_000_000
        // - 100_000_000) / 1_000_000 = 20.0, formatted in the yearly currency.
        val saveAmount = (monthlyPrice * 12 - yearlyPrice) / 1_000_000.0
        return CurrencyFormatter.formatCurrency(saveAmount, currencyCode)
    }

    fun buildUpgradeOptions(membershipPlan: PlanGroup): PlanModel? {
        val yearlyMembershipOffer = membershipPlan.offers[BPMembershipPlanPeriod.yearly]
        // Only GOOGLE store keys are searched, and the first with a yearly period wins; a null
        // storeKey map gives null here.
        val yearlyBPProviderKeyStore = membershipPlan.plan.storeKey?.get(BPProviderType.GOOGLE)?.firstOrNull {
            it.period == BPMembershipPlanPeriod.yearly
        }
        val yearlyStoreModel = if (yearlyMembershipOffer != null && yearlyBPProviderKeyStore != null) {
            offerModelFactory.createOfferModel(membershipPeriodicOffers = yearlyMembershipOffer, storeKey = yearlyBPProviderKeyStore)
        } else {
            Logger2.logError("Failed to display go2pro screen - missing required parameters for yearly offer")
            null
        }

        val monthlyMembershipOffer = membershipPlan.offers[BPMembershipPlanPeriod.monthly]
        val monthlyBPProviderKeyStore = membershipPlan.plan.storeKey?.get(BPProviderType.GOOGLE)?.firstOrNull {
            it.period == BPMembershipPlanPeriod.monthly
        }
        val monthlyStoreModel = if (monthlyMembershipOffer != null && monthlyBPProviderKeyStore != null) {
            offerModelFactory.createOfferModel(membershipPeriodicOffers = monthlyMembershipOffer, storeKey = monthlyBPProviderKeyStore)
        } else {
            Logger2.logError("Failed to display go2pro screen - missing required parameters for monthly offer")
            null
        }

        val yearlyOffer = yearlyStoreModel?.first
        val monthlyOffer = monthlyStoreModel?.first
        // Both sides must be present, because the savings text compares the two prices; if either
        // is missing, nothing is shown.
        return if ((yearlyStoreModel != null && yearlyOffer != null) && (monthlyStoreModel != null && monthlyOffer != null)) {
            val saveText = formatSaveText(yearlyStoreModel, monthlyStoreModel)
            (yearlyOffer.offerPeriodType as SaveLabel.YearlySaveLabel).saveText = saveText
            PlanModel(
                yearlyOffer = yearlyOffer,
                monthlyOffer = monthlyOffer
            )
        } else {
            null
        }
    }
}
