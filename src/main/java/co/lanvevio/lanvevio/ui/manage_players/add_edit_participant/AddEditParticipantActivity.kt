/*
 * Runs the add-or-edit screen for a player or team. It loads AddEditParticipantArgs from the
 * launch intent into a view model that its fragments share through activityViewModels, so the type
 * and underage choices they make are read here. In ADD mode it opens on the type-selection
 * fragment (Step LOBBY), and Next swaps in the edit fragment and moves to CREATE. In EDIT mode it
 * shows the edit fragment directly, with save and delete. Save and delete end through
 * setResultAndFinish, which returns the outcome to the caller.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import app.analytics.AppAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.ui.binding.PodDetailBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import dagger.hilt.android.AndroidEntryPoint
import app.ui.HapticFeedbackType
import javax.inject.Inject
import membership.HapticManager
import app.activity.BaseParticipant
import app.activity.ManagedPlayer as Player
import app.navigation.addFragment
import app.navigation.replaceFragment
import app.navigation.setEnabledRecursive
import app.navigation.setGone
import app.navigation.setInvisible
import app.navigation.setVisible
import app.navigation.showAlertDialog
import app.gating.AnimationResHolder
import app.gating.AppUtils

@AndroidEntryPoint
class AddEditParticipantActivity : HiltAddEditParticipantActivity(), AddEditLoadingListener {
	private val viewModel: AddEditParticipantViewModel by viewModels()

	private var binding: PodDetailBinding? = null
	/**
	 * Set only in EDIT mode, from findSelectedParticipant. In ADD mode it stays null, so a delete
	 * or edit-save there would pass a null pid.
	 */
	private var participant: BaseParticipant? = null

	@Inject
	lateinit var hapticManager: HapticManager
	/**
	 * Position in the add flow. onNextClicked and onBackPressed move it in step with the fragment
	 * back stack, and updateStepUi redraws from it.
	 */
	private var step: Step = Step.LOBBY
	companion object {
		private const val EXTRA_MODEL = "extra_model"

		/**
		 * Returns the context, not the intent, because the outer block is apply. onCreate reads
		 * the args back under EXTRA_MODEL.
		 */
		fun launch(context: Context, model: AddEditParticipantArgs) = context.apply {
			Intent(this, AddEditParticipantActivity::class.java).apply {
				putExtra(EXTRA_MODEL, model)
				startActivity(this)
			}
		}
	}

	/**
	 * Title and message follow model.participantType, the type the screen was launched with, not
	 * the view model's mutable participantType.
	 */
	private fun showDeleteConfirmation() {
		val title = getString(
			when (viewModel.model.participantType) {
				ParticipantType.PLAYER -> R.string.delete_player_title
				ParticipantType.TEAM -> R.string.delete_team_title
			}
		)

		val msg = getString(
			when (viewModel.model.participantType) {
				ParticipantType.PLAYER -> R.string.delete_player_msg
				ParticipantType.TEAM -> R.string.delete_team_msg
			}
		)

		this.showAlertDialog(
			title,
			msg,
			this.getString(R.string.delete),
			onFirstClick = ::onDeleteConfirmed,
			cancelable = true
		)
	}

	/**
	 * The delete request is issued and the activity finishes at once with isCanceled false; it
	 * does not wait for the delete to complete.
	 */
	private fun onDeleteConfirmed() {
		viewModel.deleteParticipant(participant)
		setResultAndFinish(false)
	}

	/**
	 * The result code is always RESULT_OK, so callers tell outcomes apart by the isCanceled extra.
	 * The pid and type extras are added only when pid is non-null, as after onSaveClicked.
	 */
	fun setResultAndFinish(isCanceled: Boolean = false, pid: String? = null) {
		Intent().apply {
			putExtra("isCanceled", isCanceled)
			pid?.let {
				putExtra("result_pid", pid)
				putExtra("result_participant_type", viewModel.participantType)
			}
			setResult(RESULT_OK, this)
		}

		super.finish()
	}

	override fun onLoadingChanged(isLoading: Boolean) {
		binding?.tvSaveBtn?.isEnabled = isLoading
	}

	/**
	 * For example, after Next the step is CREATE: Save appears but starts disabled, Next becomes
	 * invisible while keeping its space, and the title follows the type picked in the lobby.
	 */
	private fun updateStepUi() {
		binding?.let { binding ->
			when (step) {
				Step.LOBBY -> {
					binding.ivFlowDots.setImageResource(R.drawable.ic_participant_large_selection)
					binding.tvSaveBtn.setInvisible()
					binding.tvNextBtn.setVisible()
					binding.topPod.labelText.setText(R.string.add_manage_participant_title)
				}

				Step.CREATE -> {
					binding.ivFlowDots.setImageResource(R.drawable.ic_participant_large_add)
					binding.tvSaveBtn.setVisible()
					binding.tvSaveBtn.isEnabled = false
					binding.tvNextBtn.setInvisible()

					binding.topPod.labelText.setText(
						when (viewModel.participantType) {
							ParticipantType.PLAYER -> R.string.add_player_title
							ParticipantType.TEAM -> R.string.add_team_title
						}
					)
				}
			}
		}
	}

	private fun onBackButtonClicked(view: View) {
		onBackPressed()
	}

	/**
	 * Whatever id createPlayer or createTeam returns becomes result_pid. If it is null, no pid or
	 * type extras are sent.
	 */
	private fun onSaveClicked(view: View) {
		hapticManager.perform(HapticFeedbackType.RegularSelection)

		val newObjId = when (viewModel.participantType) {
			ParticipantType.PLAYER -> viewModel.createPlayer()
			ParticipantType.TEAM -> viewModel.createTeam()
		}

		setResultAndFinish(isCanceled = false, pid = newObjId)
	}

	private fun onNextClicked(view: View) {
		hapticManager.perform(HapticFeedbackType.RegularSelection)

		// Added to the back stack, so a back press pops the edit fragment and returns to type
		// selection.
		replaceFragment(
			containerViewId = R.id.fragment_container,
			fragment = ParticipantEditFragment.newInstance(),
			addToBackStack = true,
			animations = AnimationResHolder(
				R.anim.slide_in_from_right,
				R.anim.slide_out_to_left,
				R.anim.slide_in_from_left,
				R.anim.slide_out_to_right
			)
		)

		// From LOBBY this moves to CREATE. From CREATE, nextStep leaves the step unchanged.
		step = Step.nextStep(step)
		updateStepUi()

		AppAnalytics.logChooseParticipantTypeClick(viewModel.participantType, viewModel.isUnderage, "next")
	}

	private fun onEditSaveClicked(view: View) {
		when (viewModel.participantType) {
			ParticipantType.PLAYER -> viewModel.savePlayer(participant?.pid)
			ParticipantType.TEAM -> viewModel.saveTeam(participant?.pid)
		}

		setResultAndFinish(false)
	}

	private fun onDeleteClicked(view: View) {
		showDeleteConfirmation()
	}

	/**
	 * In ADD mode, back from LOBBY logs "back" and the step stays LOBBY. Back from CREATE returns
	 * the step to LOBBY before super pops the edit fragment.
	 */
	override fun onBackPressed() {
		if (viewModel.model.type == AddEditMode.ADD) {
			if (step == Step.LOBBY) {
				AppAnalytics.logChooseParticipantTypeClick(viewModel.participantType, viewModel.isUnderage, "back")
			}

			step = Step.previousStep(step)
			updateStepUi()
		}

		super.onBackPressed()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = PodDetailBinding.inflate(layoutInflater)
		setContentView(binding?.root)

		var isOnlyPlayerType = false
		// If the intent has no extras, viewModel.model is not assigned here. The ADD/PLAYER
		// default applies only when extras exist but lack the parcelable.
		intent.extras?.also { args ->
			viewModel.model = args.getParcelable<AddEditParticipantArgs>(EXTRA_MODEL) ?: AddEditParticipantArgs(
				type = AddEditMode.ADD,
				participantType = ParticipantType.PLAYER
			)

			if (viewModel.model.type == AddEditMode.EDIT)
				participant = viewModel.findSelectedParticipant()

			// launch never sets this key, so it stays false unless the intent carries it.
			isOnlyPlayerType = args.getBoolean("is_only_player_type", false)
		}

		AppUtils.setLightStatusBarForActivity(this)

		binding?.topPod?.backButton?.setOnClickListener(::onBackButtonClicked)

		binding?.topPod?.topPod?.let { it.setInvisible() }

		when (viewModel.model.type) {
			AddEditMode.ADD -> {
				addFragment(
					containerViewId = R.id.fragment_container,
					fragment = AddEditParticipantFragment.newInstance(isOnlyPlayerType),
					addToBackStack = false
				)

				binding?.apply {
					topPod.labelText.setText(R.string.add_manage_participant_title)
					tvDeleteBtn.setInvisible()
					tvSaveBtn.text = getString(R.string.save)
					tvSaveBtn.setOnClickListener(::onSaveClicked)
					tvNextBtn.setOnClickListener(::onNextClicked)
				}

				updateStepUi()
			}

			AddEditMode.EDIT -> {
				addFragment(
					containerViewId = R.id.fragment_container,
					fragment = ParticipantEditFragment.newInstance(),
					addToBackStack = false
				)

				binding?.apply {
					topPod.labelText.setText(
						when (viewModel.model.participantType) {
							ParticipantType.PLAYER -> R.string.edit_player
							ParticipantType.TEAM -> R.string.edit_team
						}
					)

					ivFlowDots.setGone()
					tvNextBtn.setGone()
					tvSaveBtn.setOnClickListener(::onEditSaveClicked)
					tvDeleteBtn.setOnClickListener(::onDeleteClicked)

					// Guests and the main player cannot be removed or changed: delete is hidden
					// and save is disabled along with its children.
					val isMainPlayer = (participant as? Player)?.isMainPlayer == true
					if (participant?.isGuest == true || isMainPlayer) {
						tvDeleteBtn.setGone()
						tvSaveBtn.setEnabledRecursive(false)
					}
				}
			}
		}
	}
}
