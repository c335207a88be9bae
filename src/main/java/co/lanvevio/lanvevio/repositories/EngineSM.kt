/*
 * Plain data holder pairing an engine's item strings with its multiplier strings.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

@Keep
data class EngineSM(
    val items: List<String>,
    val multipliers: List<String>
)
