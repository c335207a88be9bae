/*
 * Describes an enum setting where type is the only non-null field; dependents, initial and values
 * may be null.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

@Keep
data class EnumSettingsSM(
    val dependents: List<EnumDependentSM>?,
    val initial: Int?,
    val type: String,
    val values: List<EnumValueSM>?
)
