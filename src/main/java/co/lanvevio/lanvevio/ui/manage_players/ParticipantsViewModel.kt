/*
 * Holds the player and team lists for the manage-players screen. It mirrors the repository's
 * LiveData into its own MediatorLiveData and keeps unfiltered copies for search. selectedType, set
 * by the fragment, picks which list filterParticipants narrows. Deleting and choosing a default
 * player are handed to the user repository.
 */
package co.lanvevio.lanvevio.ui.manage_players

import androidx.lifecycle.MediatorLiveData
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.UserRepository
import logging.Logger
import app.activity.BaseParticipant
import app.activity.ManagedPlayer
import app.activity.TeamDeepLink

class ParticipantsViewModel(userRepository: UserRepository) : BaseViewModel(userRepository) {

	var selectedType: ParticipantType = ParticipantType.PLAYER

	/**
	 * Unfiltered copies that every search starts from, so shortening the search text widens the
	 * result again.
	 */
	private val players: MutableList<ManagedPlayer> = mutableListOf()
	private val teams: MutableList<TeamDeepLink> = mutableListOf()

	private val playersLiveData = MediatorLiveData<List<BaseParticipant>>()
	private val teamsLiveData = MediatorLiveData<List<BaseParticipant>>()

	init {

		playersLiveData.addSource(userRepository.playersLiveData) { newPlayers ->
			newPlayers?.let {
				// Null emissions are ignored. Each non-null one replaces both the shown list and
				// the copy, which drops any active filter.
				playersLiveData.value = newPlayers
				players.clear()
				players.addAll(newPlayers)
			}
		}

		teamsLiveData.addSource(userRepository.teamsLiveData) { newTeams ->
			newTeams?.let {
				teamsLiveData.value = newTeams
				teams.clear()
				teams.addAll(newTeams)
			}
		}

	}

	fun getPlayers(): MediatorLiveData<List<BaseParticipant>> {
		return playersLiveData
	}

	fun getTeams(): MediatorLiveData<List<BaseParticipant>> {
		return teamsLiveData
	}

	fun filterParticipants(text: CharSequence?) {
		// A null text leaves the current list unchanged.
		if (text == null) {
			return
		}

		Logger.log("Searching for participants with search phrase: $text")

		when (selectedType) {
			ParticipantType.PLAYER -> {
				// Empty text matches every name and so restores the full list. A participant with
				// a null name matches only empty text.
				playersLiveData.value = players.filter {
					(it.name ?: "").contains(text, ignoreCase = true)
				}.toMutableList()
			}
			ParticipantType.TEAM -> {
				teamsLiveData.value = teams.filter {
					(it.name ?: "").contains(text, ignoreCase = true)
				}.toMutableList()
			}

		}

	}

	fun deleteParticipant(participant: BaseParticipant) {
		getUserRepository().deleteParticipant(participant)
	}

	fun onParticipantSelected(participant: BaseParticipant) {
		getUserRepository().setDefaultPlayer(participant.pid, participant.type)
	}

}
