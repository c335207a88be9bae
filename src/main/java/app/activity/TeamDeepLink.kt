/*
 * Team participant deep link stored under "teams"; equality requires both objects to be
 * TeamDeepLink, then defers to the base comparison.
 */
package app.activity

import co.lanvevio.lanvevio.ui.manage_players.ParticipantType

class TeamDeepLink(teamPlayerSM: TeamPlayerPayload) : BaseParticipant(teamPlayerSM) {
    override val type = ParticipantType.TEAM
    override fun collectionPath() = "teams"

    override fun equals(other: Any?): Boolean {
        if (other !is TeamDeepLink) return false
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

}
