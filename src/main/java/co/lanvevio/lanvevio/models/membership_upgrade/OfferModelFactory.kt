/*
 * Builds one OfferModel from a Play Billing subscription offer. createOfferModel picks the base
 * phase and any paid introductory phase, and setPricingFormat classifies the chosen phase by
 * recurrence mode and plan period. The result then drives price formatting and the trial kind.
 * Missing offer details, a missing base phase or an unrecognized recurrence mode each give null
 * instead of a model.
 */
package co.lanvevio.lanvevio.models.membership_upgrade

import membership.MembershipPeriodicOffers
import com.android.billingclient.api.ProductDetails
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod
import com.lanvevio.blazepodnetwork.model.BPProviderKeyStore
import app.gating.CurrencyFormatter
import app.gating.parseDurationDays
import logging.Logger
import pricing.PricingFormat
import java.util.UUID

class OfferModelFactory {
    /**
     * Finitely recurring phases map to pay-as-you-go formats and infinitely recurring ones to base
     * plan formats. Any other mode, such as non-recurring, is logged and returns null, which makes
     * createOfferModel return null too.
     */
    private fun setPricingFormat(
        pricingPhase: ProductDetails.PricingPhase,
        period: BPMembershipPlanPeriod,
    ): PricingFormat? {
        return when (pricingPhase.recurrenceMode) {
            ProductDetails.RecurrenceMode.FINITE_RECURRING -> {
                when (period) {
                    BPMembershipPlanPeriod.yearly -> PricingFormat.PAY_AS_YOU_GO_YEARLY
                    BPMembershipPlanPeriod.monthly -> PricingFormat.PAY_AS_YOU_GO_MONTHLY
                }
            }
            ProductDetails.RecurrenceMode.INFINITE_RECURRING -> {
                when (period) {
                    BPMembershipPlanPeriod.yearly -> PricingFormat.BASE_PLAN_YEARLY
                    BPMembershipPlanPeriod.monthly -> PricingFormat.BASE_PLAN_MONTHLY
                }
            }
            else -> {
                Logger.log("Failed to display go2pro screen - pricing format not recognized = ${pricingPhase.recurrenceMode}")
                null
            }
        }
    }
    fun createOfferModel(
        membershipPeriodicOffers: MembershipPeriodicOffers,
        storeKey: BPProviderKeyStore,
    ): Pair<OfferModel, ProductDetails.PricingPhase>? {
        val offerDetails = membershipPeriodicOffers.offerDetails ?: return null
        val pricingPhases = offerDetails.pricingPhases.pricingPhaseList
        // The base phase has no billing cycle count, it recurs indefinitely
        val basePhase = pricingPhases.firstOrNull { it.billingCycleCount == 0 }
        // A paid phase limited to a number of billing cycles
        val introductoryPhase = pricingPhases
            .filter { it.priceAmountMicros != 0L }
            .firstOrNull { it.billingCycleCount > 0 }
        if (basePhase == null) {
            Logger.log("Failed to display go2pro screen - missing required parameters for base offer")
            return null
        }
        // The introductory phase wins for display. Zero-priced phases were filtered out above, so
        // a free trial followed by a base phase resolves to the base phase here.
        val phase = introductoryPhase ?: basePhase
        val pricingFormat = setPricingFormat(phase, storeKey.period) ?: return null
        val hasFreeTrial = pricingPhases.any { it.priceAmountMicros == 0L }
        val monthly = CurrencyFormatter.formatMonthlyPrice(phase)
        val saveLabel = when (storeKey.period) {
            BPMembershipPlanPeriod.yearly -> SaveLabel.YearlySaveLabel("")
            BPMembershipPlanPeriod.monthly -> SaveLabel.MonthlySaveLabel
        }
        val offer = when (storeKey.period) {
            BPMembershipPlanPeriod.yearly -> CurrencyFormatter.formatOfferPrice(phase)
            BPMembershipPlanPeriod.monthly -> CurrencyFormatter.formatYearlyPrice(phase)
        }
        // The continuation price always comes from the base phase, whichever phase the other
        // prices use.
        val basePlan = CurrencyFormatter.formatMicros(basePhase, 1.0)
        // A free phase takes precedence. Example: a monthly offer with a finitely recurring 4.99
        // phase for 3 cycles, then an open-ended base phase, gives phase = 4.99,
        // PAY_AS_YOU_GO_MONTHLY and IntroductoryType(3). Without an introductory phase the count
        // falls back to 0.
        val trialType: TrialType = when {
            hasFreeTrial -> {
                val freeTrialPhase = pricingPhases.first { it.priceAmountMicros == 0L }
                val freeTrialPeriod = parseDurationDays(freeTrialPhase.billingPeriod).toString()
                TrialType.FreeTrialType(freeTrialPeriod)
            }
            pricingFormat == PricingFormat.PAY_AS_YOU_GO_YEARLY ||
                    pricingFormat == PricingFormat.PAY_AS_YOU_GO_MONTHLY -> {
                TrialType.IntroductoryType(introductoryPhase?.billingCycleCount ?: 0)
            }
            else -> TrialType.BaseOfferType
        }
        // offerId is a fresh random UUID on every call, so setSelectedOffer needs IDs from these
        // same instances. The yearly offer starts selected.
        val offerModel = OfferModel(
            offerId = UUID.randomUUID().toString(),
            title = storeKey.shortDisplayName,
            isSelected = storeKey.period == BPMembershipPlanPeriod.yearly,
            continuationPrice = basePlan,
            monthlyPrice = monthly,
            yearlyPrice = offer,
            dataKey = pricingFormat.label(),
            offerPeriodType = saveLabel,
            offerPricingType = trialType
        )
        return Pair(offerModel, phase)
    }
}
