/*
 * Links a list of string values to a single numeric key string.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

@Keep
data class EnumDependentSM(
    val ifValues: List<String>,
    val numericKey: String
)
