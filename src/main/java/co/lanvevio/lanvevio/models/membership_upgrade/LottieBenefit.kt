/*
 * Benefit id and text with a nullable raw resource id; toLottieBenefits builds these.
 */
package co.lanvevio.lanvevio.models.membership_upgrade

data class LottieBenefit(val id: String, val text: String, val lottieId: Int?)
