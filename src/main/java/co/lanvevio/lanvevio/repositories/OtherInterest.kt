/*
 * Gson-mapped group of field strings under a title, read from the title and fields JSON keys.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OtherInterest(
    @SerializedName("title")
    val title: String,

    @SerializedName("fields")
    val fields: List<String>,
)
