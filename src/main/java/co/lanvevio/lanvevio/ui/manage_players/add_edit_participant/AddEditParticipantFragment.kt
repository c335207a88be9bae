/*
 * Provides the lobby step of the add flow, where the user picks player or team and, for players,
 * sets the underage switch. Both choices are written into the activity's shared view model.
 * onCreate seeds participantType from the launch args, and onViewCreated restores the toggle from
 * the view model. When isOnlyPlayerType is set, choosing team is undone and an error dialog
 * appears instead.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import app.ui.binding.ParticipantTypeToggleBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import dagger.hilt.android.AndroidEntryPoint
import app.ui.HapticFeedbackType
import javax.inject.Inject
import membership.HapticManager
import app.navigation.setGone
import app.navigation.setVisible
import app.navigation.showConfirmDialog

@AndroidEntryPoint
class AddEditParticipantFragment : HiltAddEditParticipantFragment() {
	/**
	 * Shared with the host activity, which reads participantType and isUnderage on Next and on
	 * save.
	 */
	private val viewModel: AddEditParticipantViewModel by activityViewModels()

	private var binding: ParticipantTypeToggleBinding? = null

	@Inject
	lateinit var hapticManager: HapticManager
	private var isOnlyPlayerType: Boolean = false

	private val typeSelectionListener = object : ParticipantTypeSelectionToggleView.OnTypeSelectedListener {
		override fun onTypeSelected(type: ParticipantType) {
			// When team is blocked, the toggle snaps back to player and participantType is left
			// unchanged, so updateVisibility keeps the player layout.
			if (isOnlyPlayerType && type == ParticipantType.TEAM) {
				binding?.participantToggle?.setTypeSelected(ParticipantType.PLAYER)

				this@AddEditParticipantFragment.showConfirmDialog(
					null,
					body = getString(R.string.cant_add_team_error_message),
					firstBtn = getString(R.string.ok)
				)
			} else {
				viewModel.participantType = type
			}

			updateVisibility()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Resets the choice to the launch type each time this fragment is created.
		viewModel.participantType = viewModel.model.participantType
		// Missing arguments or a missing key both give false.
		isOnlyPlayerType = arguments?.getBoolean(IS_ONLY_PLAYER_TYPE_KEY) ?: false
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = ParticipantTypeToggleBinding.inflate(inflater, container, false)

		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()

		// Cleared with the view; the callbacks use binding? and so do nothing after this point.
		binding = null
	}

	/**
	 * Reattached on every resume, which replaces the previous listener on the same switch.
	 */
	override fun onResume() {
		super.onResume()

		binding?.toggleSwitch?.setOnCheckedChangeListener { compoundButton: CompoundButton, isOn: Boolean ->
			onLightSelectionToggled(compoundButton, isOn)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding?.participantToggle?.apply {
			listener = typeSelectionListener
			setTypeSelected(viewModel.participantType)
		}

		updateVisibility()
	}

	private fun onLightSelectionToggled(compoundButton: CompoundButton, isOn: Boolean) {
		hapticManager.perform(HapticFeedbackType.LightSelection)
		viewModel.isUnderage = isOn
	}

	/**
	 * bottomLayout is visible only while the selected type is PLAYER.
	 */
	private fun updateVisibility() {
		binding?.bottomLayout?.apply {
			when (viewModel.participantType) {
				ParticipantType.PLAYER -> setVisible()
				ParticipantType.TEAM -> setGone()
			}
		}
	}

	companion object {
		private const val IS_ONLY_PLAYER_TYPE_KEY = "is_only_player_type"

		/**
		 * The flag travels in arguments so it is restored when the fragment is recreated.
		 */
		fun newInstance(isOnlyPlayerType: Boolean) = AddEditParticipantFragment().apply {
			arguments = Bundle().apply {
				putBoolean(IS_ONLY_PLAYER_TYPE_KEY, isOnlyPlayerType)
			}
		}
	}
}
