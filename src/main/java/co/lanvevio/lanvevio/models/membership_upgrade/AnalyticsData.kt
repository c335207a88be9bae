/*
 * Holds content, currency, offer and price-type fields for membership upgrade analytics; every
 * field except uiVersion is nullable.
 */
package co.lanvevio.lanvevio.models.membership_upgrade

import app.analytics.AppAnalytics

data class AnalyticsData(
    val contentId: String?,
    val segmentationId: String?,
    val uiVersion: Int,
    val currency: String?,
    val offersInformation: List<AppAnalytics.OfferInfo>?,
    val yearlyPriceType: String?,
    val monthlyPriceType: String?,
)
