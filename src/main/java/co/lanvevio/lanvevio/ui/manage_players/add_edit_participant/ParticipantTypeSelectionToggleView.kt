/*
 * A two-option toggle between a player and a team choice, built from two
 * ParticipantTypeSelectionView children inflated from a layout. The player option starts selected.
 * A tap selects one child, deselects the other and notifies the listener. setTypeSelected changes
 * only the visuals, so code can restore a saved type without firing the listener.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType

class ParticipantTypeSelectionToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {


    private var playerView: ParticipantTypeSelectionView? = null
    private var teamView: ParticipantTypeSelectionView? = null
    var listener: OnTypeSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_participant_type_toggle, this, true)
        playerView = findViewById(R.id.vParticipantTypeSelectionPlayer)
        teamView = findViewById(R.id.vParticipantTypeSelectionTeam)

        // Player stays the default until setTypeSelected or a tap on the team option changes it.
        playerView?.select()

        playerView?.setOnClickListener {
            onPlayerClicked(it)
        }
        teamView?.setOnClickListener {
            onTeamClicked(it)
        }
    }

    private fun onPlayerClicked(it: View) {
        teamView?.deselect()
        playerView?.select()
        listener?.onTypeSelected(ParticipantType.PLAYER)
    }

    private fun onTeamClicked(it: View) {
        teamView?.select()
        playerView?.deselect()
        listener?.onTypeSelected(ParticipantType.TEAM)
    }

    /**
     * Unlike the click handlers, this never calls listener, so setting the state from data is not
     * reported as a user choice.
     */
    fun setTypeSelected(selectedParticipantType: ParticipantType) {
        when (selectedParticipantType) {
            ParticipantType.PLAYER -> {
                playerView?.select()
                teamView?.deselect()
            }
            ParticipantType.TEAM -> {
                teamView?.select()
                playerView?.deselect()
            }
        }
    }

    fun interface OnTypeSelectedListener {
        fun onTypeSelected(participantType: ParticipantType)
    }

}
