package co.lanvevio.lanvevio.repositories

import B9.c_2
import androidx.annotation.Keep

/**
 * POJO class for Profession.
 */
@Keep
data class Profession(
    @field:c_2("key")
    val key: String,
    @field:c_2("displayName")
    val displayName: String,
    @field:c_2("fields")
    var fieldKeyList: List<String>? = null,
    var sportFields: List<SportField>? = null
)
