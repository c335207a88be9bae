/*
 * Player participant built from a PlayerName, whose profile fields are copied into mutable
 * properties and stored under the "players" collection path. Equality and hashing combine these
 * fields with the base participant's.
 */
package app.activity

import co.lanvevio.lanvevio.ui.manage_players.ParticipantType

/**
 * Players Models
 */
class ManagedPlayer(userPlayerSM: PlayerName) : BaseParticipant(userPlayerSM) {
    var user: UserProfile2? = null


    override fun collectionPath(): String {
        return "players"
    }

    var isMainPlayer = false
    var isUnderage: Boolean? = userPlayerSM.isUnderage
    /**
     * A null gender becomes 0, so equals cannot tell it apart from an explicit 0.
     */
    var gender: Int = userPlayerSM.gender ?: 0
    var yearOfBirth: Int? = userPlayerSM.yearOfBirth
    var playerInterest: String? = userPlayerSM.interest

    /**
     * isMainPlayer and user are left out here, and out of hashCode too.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ManagedPlayer) {
            return other.gender == gender &&
                    other.yearOfBirth == yearOfBirth &&
                    other.playerInterest == playerInterest &&
                    other.isUnderage == isUnderage &&
                    super.equals(other)
        }
        return false
    }

    override val type: ParticipantType
        get() = ParticipantType.PLAYER


    override fun hashCode(): Int {
        var result = super.hashCode()
        // hashCode uses the same fields as equals, with nulls mapped to 0, so equal players hash
        // alike.
        result = 31 * result + gender
        result = 31 * result + (yearOfBirth ?: 0)
        result = 31 * result + (playerInterest?.hashCode() ?: 0)
        result = 31 * result + (isUnderage?.hashCode() ?: 0)
        return result
    }


}
