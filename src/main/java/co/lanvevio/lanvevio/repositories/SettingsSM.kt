/*
 * Groups enum, numeric and multiplier settings, each a map keyed by string.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

@Keep
data class SettingsSM(
    val `enum`: Map<String, EnumSettingsSM>,
    val numeric: Map<String, NumericSettingsSM>,
    val multipliers: Map<String, MultipliersSettingsSM>
)
