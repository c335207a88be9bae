/*
 * Lists the two participant kinds, each with its title, icon, numeric value and string key. The
 * enum is Serializable so it can travel in a Bundle.
 */
package co.lanvevio.lanvevio.ui.manage_players

import androidx.annotation.StringRes
import co.lanvevio.lanvevio.R
import java.io.Serializable

enum class ParticipantType (
	@StringRes val titleRes: Int,
	val value: Int,
	val iconRes: Int,
	val key: String,
) : Serializable {
	PLAYER(
			titleRes = R.string.name_player_single,
			value = 0,
			iconRes = R.drawable.ic_user,
			key = "player"
	),
	TEAM(
			titleRes = R.string.name_team_single,
			value = 1,
			iconRes = R.drawable.ic_team,
			key = "team"
	);

	companion object {

		/**
		 * Any unknown value falls back to PLAYER, e.g. fromValue(7) returns PLAYER.
		 */
		fun fromValue(value: Int): ParticipantType {
			return values().firstOrNull { it.value == value } ?: PLAYER
		}

	}
}
