package co.lanvevio.lanvevio.ui.during_activity

import app.activity.UserProfile2
import java.io.Serializable

/**
 * What the test result of a player is worked out from: the player's gender and age group, the
 * levels reached and the cues (shuttles) of the last level.
 */
class PlayerDetailsRequest(
    val gender: UserProfile2.Gender,
    val ageGroup: UserProfile2.AgeGroup,
    val levels: Int,
    val cues: Int
) : Serializable
