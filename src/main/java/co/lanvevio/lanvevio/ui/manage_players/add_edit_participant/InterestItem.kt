package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import com.google.gson.annotations.SerializedName

/** One interest a player can pick, as listed in the PlayerInterests.json asset. */
data class InterestItem(
    val key: String,
    @SerializedName("title") val name: String
) {
    /** The key is unique in the list, so it serves as the row id. */
    val id: String get() = key
}
