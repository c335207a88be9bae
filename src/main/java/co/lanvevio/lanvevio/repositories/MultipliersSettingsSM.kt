/*
 * Multiplier settings with every field nullable that can nest: multiply holds one child and
 * multiplies holds a list, so settings can form a tree.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

@Keep
data class MultipliersSettingsSM (
    val multiplyBy: String?,
    val titleFormat: String?,
    val items: List<String>?,
    val multiply: MultipliersSettingsSM?,
    val times: Int? = null, val sameCellItems: Boolean? = null, val nameFormat: String? = null, val multiplies: List<MultipliersSettingsSM>? = null
)
