package co.lanvevio.lanvevio.repositories

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * POJO class for Profession.
 */
@Keep
data class Profession(
    @field:SerializedName("key")
    val key: String,
    @field:SerializedName("displayName")
    val displayName: String,
    @field:SerializedName("fields")
    var fieldKeyList: List<String>? = null,
    var sportFields: MutableList<SportField>? = null
)
