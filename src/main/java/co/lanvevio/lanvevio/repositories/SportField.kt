package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

/**
 * POJO class for SportField.
 */
@Keep
data class SportField(
    var key: String,
    val displayName: String,
    val filterBy: List<Int>,
    val displayOrder: Int = 0
)
