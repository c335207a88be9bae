/*
 * Holds the yearly and monthly offers of one plan, tracks the selection by offerId, and reports
 * both prices without currency symbols for analytics.
 */
package co.lanvevio.lanvevio.models.membership_upgrade

import app.analytics.AppAnalytics
import app.gating.CurrencyFormatter

data class PlanModel(
    val yearlyOffer: OfferModel,
    val monthlyOffer: OfferModel
) {
    fun getSelectedOffer(): OfferModel {
        // Monthly is the fallback, returned even when neither offer is selected.
        return if (yearlyOffer.isSelected) yearlyOffer else monthlyOffer
    }

    fun getOffersInformation(currency: String): List<AppAnalytics.OfferInfo> = listOf(
        AppAnalytics.OfferInfo(
            type = "monthly",
            amount = CurrencyFormatter.removeCurrencySymbol(monthlyOffer.monthlyPrice, currency)
        ),
        AppAnalytics.OfferInfo(
            type = "yearly",
            amount = CurrencyFormatter.removeCurrencySymbol(yearlyOffer.yearlyPrice, currency)
        )
    )

    /**
     * Returns a new model. An ID matching neither offer leaves both unselected.
     */
    fun setSelectedOffer(selectedPlanId: String): PlanModel {
        val updatedYearly = yearlyOffer.copy(isSelected = yearlyOffer.offerId == selectedPlanId)
        val updatedMonthly = monthlyOffer.copy(isSelected = monthlyOffer.offerId == selectedPlanId)
        return copy(yearlyOffer = updatedYearly, monthlyOffer = updatedMonthly)
    }
}
