package app.activity

import app.workout.engine.Player
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode

/**
 * Determines win type for given player
 * @param player Player from list
 * @param winners Players that are the most valuable in this cycle
 * @param isMultiplayer If the cycle is for multiplayer, otherwise return NONE
 */
fun getCycleWinTypeForPlayer(
    player: PlayerResult,
    winners: List<PlayerResult>,
    isMultiplayer: Boolean
): CycleMode = if (isMultiplayer) {
    // A player counts as a winner only when both the pid and the hit count match an entry in
    // winners.
    val veryWinnerPlayers = winners.firstOrNull { it.playerUserData?.pid == player.playerUserData?.pid && it.hits == player.hits }
    // More than one winner means the matching player tied rather than won.
    if (veryWinnerPlayers == null) CycleMode.LOSS
    else if (winners.size == 1) CycleMode.WIN
    else CycleMode.TIE
} else {
    // In single-player mode no win or loss is shown.
    CycleMode.NONE
}

/**
 * Determines win type for given player
 * @param player Player from list
 * @param winners Players that are the most valuable in this cycle
 * @param isMultiplayer If the cycle is for multiplayer, otherwise return NONE
 */
fun getCycleWinTypeForPlayer(
    player: Player,
    winners: List<Player>,
    isMultiplayer: Boolean
): CycleMode = if (isMultiplayer) {
    // Same rule as the PlayerResult overload, applied to live engine players.
    val veryWinnerPlayers = winners.firstOrNull { it.pid == player.pid && it.hits == player.hits }
    if (veryWinnerPlayers == null) CycleMode.LOSS
    else if (winners.size == 1) CycleMode.WIN
    else CycleMode.TIE
} else {
    CycleMode.NONE
}
