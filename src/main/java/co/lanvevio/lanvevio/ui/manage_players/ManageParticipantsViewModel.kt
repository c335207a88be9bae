/*
 * Caches the repository's player and team lists and republishes them through two mediator LiveData
 * streams, narrowing one of them on search according to filterType. Repository emissions refill
 * the cache and overwrite any filtered result; search reads only the cache, so it finds nothing
 * before the first emission.
 */
package co.lanvevio.lanvevio.ui.manage_players

import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import co.lanvevio.lanvevio.logs.AppLogger
import base.BaseViewModel
import model.Participant
import app.activity.ManagedPlayer as Player
import model.Team

class ManageParticipantsViewModel(userRepository: UserRepository) : BaseViewModel(userRepository) {
    private var participants = mutableListOf<Player>()
    private var teams = mutableListOf<Team>()
    var filterType = ParticipantType.PLAYER
    val participantsLiveData = MediatorLiveData<List<Player>>()
    val teamsLiveData = MediatorLiveData<List<Team>>()

    init {
        val playersLiveData = userRepository.players
        // Null emissions are skipped, leaving the cache and published list unchanged.
        participantsLiveData.addSource(playersLiveData, Observer { result ->
            result?.let {
                participantsLiveData.setValue(it)
                participants.clear()
                participants.addAll(it)
            }
        })
        val teamsData = userRepository.teams
        teamsLiveData.addSource(teamsData, Observer { result ->
            result?.let {
                teamsLiveData.setValue(it)
                teams.clear()
                teams.addAll(it)
            }
        })
    }

    /**
     * Matching is a case-insensitive substring test; null names count as empty, so they match only
     * an empty phrase, which restores the full list.
     */
    fun search(searchPhrase: CharSequence?) {
        if (searchPhrase == null) return
        AppLogger.log("Searching for participants with search phrase: $searchPhrase")
        when(filterType) {
            ParticipantType.PLAYER -> {
                participantsLiveData.setValue(
                    participants.filter {
                        (it.name ?: "").contains(searchPhrase, true)
                    }.toList()
                )
            }
            ParticipantType.TEAM -> {
                teamsLiveData.setValue(
                    teams.filter {
                        (it.name ?: "").contains(searchPhrase, true)
                    }.toList()
                )
            }
            else -> {}
        }

    }

    /**
     * Only the pid and type reach the repository.
     */
    fun selectParticipant(participant: Participant) {
        repository.selectParticipant(participant.pid, participant.type)
    }
}
