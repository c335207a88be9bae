/*
 * Builds the ordered lists shown when choosing a player or a team, taken from the user
 * repository's players and teams LiveData. Both builders read the current LiveData value at call
 * time, so a list not yet loaded (null) gives an empty result. When the managePlayer membership
 * feature is locked, the player list holds only the main player and the guest, and the team list
 * holds only the default team and the guest. Sorting by name uses the two nested comparators.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import co.lanvevio.lanvevio.repositories.UserRepository

import androidx.lifecycle.MutableLiveData

import co.lanvevio.lanvevio.ui.manage_players.ParticipantType

import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType

import base.BaseViewModel

import membership.MembershipManager

import app.activity.ManagedPlayer as Player
import participants.Team

import java.util.Comparator

class ChooseParticipantViewModel(
    val membershipManager: MembershipManager,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {
    val participantsLiveData: MutableLiveData<List<Player>> = userRepository.playersLiveData
    val optionsLiveData: MutableLiveData<List<Team>> = userRepository.teamsLiveData

    var selectedRole: ParticipantType = ParticipantType.PLAYER


    // Main player first, then (unless the feature is locked) the default player and the
    // other players sorted by name, the guest last.
    fun buildParticipantList(): List<Player> {
        val items = mutableListOf<Player>()
        val players = participantsLiveData.getValue()
        // Only the first player flagged as main is taken, and it always leads the list.
        players?.find { it.isMainPlayer }?.let {
            items.add(it)
        }
        // The entries added inside this block are exactly what a locked managePlayer feature
        // hides.
        if (!membershipManager.isFeatureLocked(BPMembershipFeatureType.managePlayer)) {
            // A player flagged both main and default was already added above, so it is skipped
            // here to avoid listing it twice.
            players?.filter { !it.isMainPlayer }?.find { it.isDefault }?.let {
                items.add(it)
            }
            val others =
                players?.filter { !it.isMainPlayer && !it.isGuest && !it.isDefault }
            val sortedOthers =
                (others ?: emptyList<Player>()).toMutableList().sortedWith(ParticipantNameComparator())
            items.addAll(sortedOthers)
        }
        // The guest is appended last whether or not the feature is locked.
        players?.find { it.isGuest }?.let {
            items.add(it)
        }
        return items.toList()
    }

    // Default team first, then (unless the feature is locked) the other teams sorted by name,
    // the guest last.
    fun buildOptionList(): List<Team> {
        val items = mutableListOf<Team>()
        val options = optionsLiveData.getValue()
        options?.find { it.isDefault }?.let {
            items.add(it)
        }
        // With the feature locked, only the default team and the guest can appear.
        if (!membershipManager.isFeatureLocked(BPMembershipFeatureType.managePlayer)) {
            val others =
                options?.filter { !it.isGuest && !it.isDefault }
            val sortedOthers =
                (others ?: emptyList<Team>()).toMutableList().sortedWith(ItemNameComparator())
            items.addAll(sortedOthers)
        }
        // A team flagged both default and guest is already first, so it is not appended again.
        options?.filter { !it.isDefault }?.find { it.isGuest }?.let {
            items.add(it)
        }
        return items.toList()
    }

    class ParticipantNameComparator : Comparator<Player> {
        override fun compare(o1: Player, o2: Player): Int {
            // compareValues uses String.compareTo, which is case-sensitive, so "Zed" sorts before
            // "alice"; if a name is null, it sorts before any non-null name.
            return compareValues(o1.name, o2.name)
        }
    }

    class ItemNameComparator : Comparator<Team> {
        override fun compare(o1: Team, o2: Team): Int {
            return compareValues(o1.name, o2.name)
        }
    }
}
