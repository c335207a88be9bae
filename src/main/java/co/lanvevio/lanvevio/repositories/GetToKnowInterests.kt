/*
 * Gson-mapped holder of the main_interests and other_interests lists; both default to empty when
 * it is constructed without arguments.
 */
package co.lanvevio.lanvevio.repositories

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetToKnowInterests(
    @SerializedName("main_interests")
    val mainInterestList: List<MainInterest> = emptyList(),

    @SerializedName("other_interests")
    val otherInterestList: List<OtherInterest> = emptyList()
)
