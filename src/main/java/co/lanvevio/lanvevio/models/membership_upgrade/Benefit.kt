/*
 * Pairs a benefit's display text with an integer asset id; neither field is nullable.
 */
package co.lanvevio.lanvevio.models.membership_upgrade

data class Benefit(
    val text: String, val assetId: Int
)
