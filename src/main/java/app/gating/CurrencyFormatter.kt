/*
 * Turns billing-library pricing phases and plain amounts into currency strings, with the default
 * locale deciding layout and the given ISO currency code deciding the symbol. Prices arrive in
 * micros, so each pricing path divides by 1,000,000 before scaling by a period factor and
 * formatting to at most two decimals.
 */
package app.gating

import com.android.billingclient.api.ProductDetails
import com.lanvevio.blazepodnetwork.model.BPMembershipPlanPeriod
import java.text.NumberFormat
import java.util.Currency

object CurrencyFormatter {
    @JvmStatic
    fun formatMicros(
        offer: ProductDetails.PricingPhase,
        divide: Double
    ): String {
        val price = offer.priceAmountMicros / 1000000.0
        // A price of 59,990,000 micros is 59.99; divided by 12 it is 4.999…, shown as 5.00 under a
        // two-digit maximum.
        val monthly = price / divide
        val usFormat = NumberFormat.getCurrencyInstance().apply {
            maximumFractionDigits = 2
            currency = Currency.getInstance(offer.priceCurrencyCode)
        }
        return usFormat.format(monthly)
    }

    @JvmStatic
    fun formatCurrency(amount: Double, currency: String): String {
        return NumberFormat.getCurrencyInstance().apply {
            this.currency = Currency.getInstance(currency)
        }.format(amount)
    }

    @JvmStatic
    fun formatMonthlyPrice(offer: ProductDetails.PricingPhase): String {
        // Only a billing period equal to the yearly key is divided by 12; every other period keeps
        // its full price.
        val divide = when (offer.billingPeriod) {
            BPMembershipPlanPeriod.yearly.key -> 12
            else -> 1
        }
        return formatMicros(offer, divide.toDouble())
    }

    @JvmStatic
    fun formatOfferPrice(offer: ProductDetails.PricingPhase): String {
        return formatMicros(offer, 1.0)
    }


    @JvmStatic
    fun formatYearlyPrice(offer: ProductDetails.PricingPhase): String {
        val price = offer.priceAmountMicros / 1000000.0
        val yearly = price * 12
        val usFormat = NumberFormat.getCurrencyInstance().apply {
            maximumFractionDigits = 2
            currency = Currency.getInstance(offer.priceCurrencyCode)
        }
        return usFormat.format(yearly)
    }


    @JvmStatic
    fun removeCurrencySymbol(currencyString: String, symbol: String): String {
        // symbol holds an ISO currency code; that code's default-locale symbol is removed wherever
        // it appears, leaving spacing as is.
        val currencySymbol = Currency.getInstance(symbol).symbol
        return currencyString.replace(currencySymbol, "")
    }
}
