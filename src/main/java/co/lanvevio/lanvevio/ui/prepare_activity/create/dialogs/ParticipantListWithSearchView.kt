/*
 * Compound view that shows a searchable participant list. bind builds a
 * ChooseParticipantDrawerController, gives it the list and plugs its adapter into the recycler,
 * while the search bar forwards each text change to that controller. Typed text does nothing until
 * bind has run, because the controller is null before then. Each pick is counted in analytics by
 * participant type and then reported to the listener.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.BaseParticipant
import app.analytics.AppAnalytics
import app.navigation.AmountUtils
import app.ui.binding.SearchListBinding3
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType

class ParticipantListWithSearchView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
	private val binding = SearchListBinding3.inflate(LayoutInflater.from(context), this, true)
	private var controller: ChooseParticipantDrawerController? = null
	private var listener: ParticipantSelectionListener? = null

	init {
		initViews()
	}

	private fun initViews() {
		with(binding) {
			rvPlayers.layoutManager = LinearLayoutManager(context)
			searchBar.setup(null)
			searchBar.setOnTextChanged { editable ->
				controller?.search(editable.toString())
			}
		}
	}

	fun bind(
		participantList: List<BaseParticipant>,
		type: ParticipantType,
		listener: ParticipantSelectionListener
	) {
		this.listener = listener

		// Each bind makes a new controller. Its callback reads this.listener when a row is
		// clicked, so it uses the listener from the latest bind.
		val controller = ChooseParticipantDrawerController { participant ->
			if (type == ParticipantType.PLAYER) {
				AppAnalytics.incrementCount("activity_player_changed")
			}
			if (type == ParticipantType.TEAM) {
				AppAnalytics.incrementCount("activity_team_changed")
			}
			this.listener?.onParticipantSelected(participant)
		}
		controller.allParticipants = participantList
		binding.rvPlayers.adapter = controller.adapter

		// reduce bottom padding for lists with less items
		if (AmountUtils.normalizedCount(participantList.size) <= 3) {
			binding.rvPlayers.setPadding(
				binding.rvPlayers.paddingLeft,
				binding.rvPlayers.paddingTop,
				binding.rvPlayers.paddingRight,
				0
			)
		}

		this.controller = controller
	}

	fun updateParticipants(participantList: List<BaseParticipant>) {
		// Setting the list resets the shown rows to all participants, so an active search query
		// stops applying until the text changes again.
		controller?.allParticipants = participantList
	}
}
