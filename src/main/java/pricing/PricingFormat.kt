/*
 * Both pay-as-you-go entries share one label and both base plans have none, so only the constant
 * itself tells yearly from monthly.
 */
package pricing

/**
 * How an offer is priced in the store: pay-as-you-go (a discounted price for a number of billing
 * periods) or the base plan's price. The label is the offer's introductory type, none for a base
 * plan.
 */
enum class PricingFormat(private val label: String?) {
    PAY_AS_YOU_GO_YEARLY("payAsYouGo"),
    PAY_AS_YOU_GO_MONTHLY("payAsYouGo"),
    BASE_PLAN_YEARLY(null),
    BASE_PLAN_MONTHLY(null);

    fun label(): String? = label
}
