/*
 * Pairs an option's key string with its display name string.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

@Keep
data class EnumValueSM(
    val key: String,
    val name: String
)
