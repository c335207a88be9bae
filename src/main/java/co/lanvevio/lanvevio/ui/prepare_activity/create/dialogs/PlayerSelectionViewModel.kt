/*
 * Builds ordered player and group lists for a selection screen from the user repository's
 * LiveData, reading the current values again on every access. Both getters use the same layout.
 * The main player or default group comes first. Then, only while the managePlayer feature is not
 * locked, the remaining named entries follow, sorted by name. A guest comes last. When a LiveData
 * has no value yet, the matching list comes back empty.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import app.activity.ManagedPlayer
import app.activity.TeamDeepLink
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import membership.MembershipManager
import app.viewmodel.BaseViewModel

class PlayerSelectionViewModel constructor(
    val membershipManager: MembershipManager,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    // hold selected types
    var selectedType: ParticipantType = ParticipantType.PLAYER

    val playersLiveData = userRepository.players()
    val groupsLiveData = userRepository.teamsLiveData

    /**
     * Example: main M, default D, others Bo and Al, and guest G give M, D, Al, Bo, G. With the
     * feature locked, the same players give only M, G. The main, default and guest steps each add
     * just the first match.
     */
    val players: List<ManagedPlayer>
        get() {
            val result = mutableListOf<ManagedPlayer>()
            val players = playersLiveData.value

            players?.find { it.isMainPlayer }?.let {
                result.add(it)
            }

            if (!membershipManager.isFeatureLocked(BPMembershipFeatureType.managePlayer)) {

                players?.filter { !it.isMainPlayer }?.find { it.isDefault }
                    ?.let {
                        result.add(it)
                    }

                result.addAll(players
                    ?.filter { !it.isMainPlayer && !it.isGuest && !it.isDefault }
                    ?.sortedWith(PlayerNameComparator()) ?: emptyList())
            }

            players?.find { it.isGuest }?.let {
                result.add(it)
            }
            return result
        }

    /**
     * Unlike players, the default group is listed even when the feature is locked. The guest group
     * is picked only from non-default groups, so the default never repeats at the end.
     */
    val groups: List<TeamDeepLink>
        get() {
            val result = mutableListOf<TeamDeepLink>()
            val groups = groupsLiveData.value

            groups?.find { it.isDefault }?.let {
                result.add(it)
            }

            if (!membershipManager.isFeatureLocked(BPMembershipFeatureType.managePlayer)) {
                result.addAll(groups
                    ?.filter { !it.isGuest && !it.isDefault }
                    ?.sortedWith(GroupNameComparator())
                    ?: emptyList()
                )
            }

            groups?.filter { !it.isDefault }?.find { it.isGuest }?.let {
                result.add(it)
            }


            return result
        }

    private class PlayerNameComparator : Comparator<ManagedPlayer> {
        /**
         * compareValues puts a null name before any non-null one.
         */
        override fun compare(o1: ManagedPlayer, o2: ManagedPlayer): Int =
            compareValues(o1.name, o2.name)
    }

    private class GroupNameComparator : Comparator<TeamDeepLink> {
        override fun compare(g1: TeamDeepLink, g2: TeamDeepLink): Int =
            compareValues(g1.name, g2.name)
    }
}
