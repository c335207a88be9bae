/*
 * Shows the user's players or teams in a searchable list, with edit and delete actions. The
 * participant type arrives in the arguments and is stored on the activity-scoped
 * ParticipantsViewModel in onCreate. In onViewCreated, that type decides which LiveData is
 * observed. Typing in the search bar asks the view model to re-filter its list. Each list the view
 * model emits is filtered again by the bar's current text before the controller rebuilds its
 * models.
 */
package co.lanvevio.lanvevio.ui.manage_players

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AppAnalytics
import app.ui.binding.SearchToolbarBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditMode
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditParticipantArgs
import app.activity.BaseParticipant
import app.activity.ManagedPlayer
import app.activity.TeamDeepLink

class ManagePlayersFragment : BaseManageFragment() {

	companion object {
		/**
		 * Puts the type in the Bundle, which works because ParticipantType is Serializable.
		 * onCreate reads it back under the same key.
		 */
		fun newInstance(participantType: ParticipantType): ManagePlayersFragment {
			return ManagePlayersFragment().apply {
				arguments = Bundle().apply {
					putSerializable("participant_type_key", participantType)
				}
			}
		}
	}

	/**
	 * Set in onCreateView. Every use below goes through ?., so those calls do nothing while it is
	 * null.
	 */
	private var binding: SearchToolbarBinding? = null

	private val viewModel: ParticipantsViewModel by activityViewModels()

	/**
	 * Set only when the attached context implements ParticipantsHost. Otherwise edit navigation
	 * and refresh are silently skipped.
	 */
	private var host: ParticipantsHost? = null

	private val participantsController = UserParticipantsController(
			object : ParticipantActionListener {
				override fun onDelete(participant: BaseParticipant) {
					viewModel.deleteParticipant(participant)
				}

				override fun onEdit(participant: BaseParticipant) {
					AppAnalytics.logEditParticipantClicked(participant.pid)
					// Any subtype other than ManagedPlayer or TeamDeepLink falls back to PLAYER.
					val participantType = when (participant) {
						is ManagedPlayer -> ParticipantType.PLAYER
						is TeamDeepLink -> ParticipantType.TEAM
						else -> ParticipantType.PLAYER
					}
					host?.showParticipant(
							AddEditParticipantArgs(
									AddEditMode.EDIT,
									participant.pid,
									participantType
							)
					)
				}
			})

	private fun updateParticipants(participants: List<BaseParticipant>) {
		// Without search text no participant is shown
		val filteredParticipants = participants.filter { participant ->
			val searchText = binding?.searchBar?.searchText
			// Matching is case-insensitive and a null name counts as empty, so the text "an" keeps
			// both "Jordan" and "Anna".
			searchText != null && (participant.name ?: "").contains(searchText, ignoreCase = true)
		}
		participantsController.setParticipants(filteredParticipants)
		participantsController.requestModelBuild()
	}

	private fun onPlayerListChanged(participants: List<BaseParticipant>?) {
		participants?.let {
			updateParticipants(participants = it)
		}
	}

	private fun onTeamListChanged(participants: List<BaseParticipant>?) {
		participants?.let {
			updateParticipants(participants = it)
		}
	}

	private fun setupSearchBar() {
		binding?.searchBar?.apply {
			setup("manage_players")
			setOnTextChanged { text -> onSearchTextChanged(text) }
		}
	}

	/**
	 * Filtering happens in the view model. Its new list then comes back through the observer into
	 * updateParticipants.
	 */
	private fun onSearchTextChanged(text: Editable?) {
		viewModel.filterParticipants(text)
	}

	private fun setupRecyclerView() {
		binding?.recyclerView?.apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(requireContext())
			layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down)
			adapter = participantsController.adapter
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is ParticipantsHost) {
			this.host = context
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The safe cast gives null when the argument is missing or has another type.
		val participantType = arguments?.getSerializable("participant_type_key") as? ParticipantType
		// Without a type, selectedType keeps whatever the activity-scoped view model already
		// holds, and the host is asked to refresh. The host is already set at this point because
		// onAttach runs before onCreate.
		if (participantType != null) {
			viewModel.selectedType = participantType
		} else {
			host?.refresh()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = SearchToolbarBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		setupSearchBar()
		setupRecyclerView()
		// The type is read once here, so for the life of this view the fragment observes only one
		// of the two lists.
		when (viewModel.selectedType) {
			ParticipantType.PLAYER -> viewModel.getPlayers().observe(viewLifecycleOwner, ::onPlayerListChanged)
			ParticipantType.TEAM -> viewModel.getTeams().observe(viewLifecycleOwner, ::onTeamListChanged)
		}
	}

}
