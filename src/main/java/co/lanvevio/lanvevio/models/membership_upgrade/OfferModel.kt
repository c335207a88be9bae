/*
 * One selectable membership offer with its display prices, period label and pricing type; only
 * isSelected is mutable.
 */
package co.lanvevio.lanvevio.models.membership_upgrade

data class OfferModel(
    val offerId: String = "",
    val title: String,
    var isSelected: Boolean = false,
    val continuationPrice: String? = null,
    val monthlyPrice: String,
    val yearlyPrice: String,
    val dataKey: String? = null,
    val offerPeriodType: SaveLabel,
    val offerPricingType: TrialType,
) {
    /**
     * A non-empty dataKey is returned as is. Otherwise free trials report "freeTrial", and other
     * offers return dataKey, which may be null or empty.
     */
    val priceType: String?
        get() = if (dataKey.isNullOrEmpty()) if (offerPricingType is TrialType.FreeTrialType) "freeTrial" else dataKey else dataKey
}
