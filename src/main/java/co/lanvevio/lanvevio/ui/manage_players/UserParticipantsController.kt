/*
 * Builds the Epoxy list of participants: one UserPlayerInListModel per participant, with the main
 * player first and guests left out, or an error-state model when no participants were given.
 * buildModels reorders the mutable copy made in setParticipants before filtering it.
 */
package co.lanvevio.lanvevio.ui.manage_players

import app.activity.ManagedPlayer
import app.activity.BaseParticipant
import app.activity.TeamDeepLink
import co.lanvevio.lanvevio.ui.main.fragment.ErrorStateModel
import com.airbnb.epoxy.EpoxyController

class UserParticipantsController(private val participantClickListener: ParticipantActionListener) :
    EpoxyController() {

    private var participants: List<@JvmSuppressWildcards BaseParticipant> = emptyList()
    private var filteredParticipants: MutableList<BaseParticipant> = mutableListOf()

    fun getParticipants(): List<BaseParticipant> {
        return participants
    }

    fun setParticipants(participants: List<BaseParticipant>) {
        this.participants = participants
        // Because this is a copy, the reordering in buildModels does not change the list that was
        // passed in.
        filteredParticipants = participants.toMutableList()
    }


    private fun moveMainPlayerToFirst() {
        val index = filteredParticipants.indexOfFirst { it is ManagedPlayer && it.isMainPlayer }
        // Index 0 needs no move and -1 means there is no main player; for [A, B, Main] the index
        // is 2, which gives [Main, A, B].
        if (index > 0) {
            val mainPlayer = filteredParticipants.removeAt(index)
            filteredParticipants.add(0, mainPlayer)
        }
    }

    private fun removeGuestFromPlayers(): List<BaseParticipant> =
        filteredParticipants.filter { it is TeamDeepLink || it.isGuest.not() }


    override fun buildModels() {
        moveMainPlayerToFirst()
        removeGuestFromPlayers().forEach {
            UserPlayerInListModel().let { model ->
                model.id(it.hashCode().toLong())
                model.participant(it)
                model.listener(participantClickListener)
                add(model)
            }
        }
        // Checks the unfiltered list, so a list of only guests shows no rows and no error state.
        if (participants.isEmpty()) {
            ErrorStateModel().let { model ->
                model.id(664L)
                add(model)
            }
        }
    }
}
