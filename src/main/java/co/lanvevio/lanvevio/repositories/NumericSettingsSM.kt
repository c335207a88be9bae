/*
 * Numeric setting with float bounds and step, where only isTimed may be null.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

@Keep
data class NumericSettingsSM(
    val type: String,
    val isTimed: Boolean?,
    val jump: Float,
    val max: Float,
    val min: Float,
    val start: Float
)
