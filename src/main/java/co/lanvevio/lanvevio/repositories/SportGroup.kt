package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep

/**
 * POJO class for SportGroup.
 */
@Keep
data class SportGroup(
    var type: String,
    var displayName: String,
    var displayOrder: Int,
    var sportsFields: MutableMap<String, SportField>
)
