/*
 * Gson-mapped interest with a display name, a key and a Profession list; key and professions can
 * be reassigned.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MainInterest(
    @SerializedName("professions")
    var professions: List<Profession>,

    @SerializedName("displayName")
    val displayName: String,

    @SerializedName("key")
    var key: String,
)
