/*
 * Shows a dialog for choosing a player or a team and writes the choice into the settings object it
 * was given. The caller must call setupWithSettings before the view is created; without settings
 * the dialog dismisses itself at once. Two tabs switch between the player list and the team list,
 * and the chosen type is stored in the view model so that adding a participant opens in the
 * matching mode. A participant added through the add/edit screen comes back as a pid and type, is
 * looked up in the view model's live data and is then selected. Every selection runs the dismiss
 * callback before dismissing.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import app.activity.BaseParticipant
import app.analytics.AppAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import app.ui.binding.PrepareParticipantsBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditMode
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditParticipantActivity
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.AddEditParticipantArgs
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.google.android.material.tabs.TabLayout
import membership.HapticManager
import app.navigation.ViewUtils
import app.navigation.hideKeyboard
import app.ui.HapticFeedbackType

class ParticipantSelectDialog : HiltPodDialogFragment() {

    /**
     * Must be assigned before any selection or overlay click, since reading an unassigned lateinit
     * property throws.
     */
    lateinit var hapticManager: HapticManager

    companion object {

        private val TAG = ParticipantSelectDialog::class.java.simpleName
        fun getTag() = TAG
    }

    private var onDismissCallback: (() -> Unit)? = null
    private var binding: PrepareParticipantsBinding? = null
    private var settings: EnumSetting? = null
    private var defaultToTeam: Boolean = false
    private var onlyPlayerType: Boolean = false
    private val viewModel: PlayerSelectionViewModel by viewModels()
    /**
     * Handles the add/edit screen's result: a result that is not OK, or one missing either extra,
     * is ignored. Otherwise it waits on the matching live data until an entry with the returned
     * pid appears, then selects it.
     */
    private val participantLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }

        val pid: String = result.data?.getStringExtra("result_pid") ?: return@registerForActivityResult
        val participantType: ParticipantType = result.data?.getSerializableExtra("result_participant_type") as? ParticipantType ?: return@registerForActivityResult

        when (participantType) {
            ParticipantType.PLAYER -> {
                // Observing delivers the current list at once and later lists as they change, so a
                // participant not yet loaded is picked up when it arrives.
                viewModel.playersLiveData.observe(viewLifecycleOwner) { players ->
                    players?.find { it.pid == pid }?.let { player ->
                        settings?.participant?.value = player
                        dismissWithCallback()
                    }
                }
            }
            ParticipantType.TEAM -> {
                viewModel.groupsLiveData.observe(viewLifecycleOwner) { groups ->
                    groups?.find { it.pid == pid }?.let { group ->
                        settings?.participant?.value = group
                        dismissWithCallback()
                    }
                }
            }
        }
    }

    private val participantListener = object : ParticipantSelectionListener {
        override fun onParticipantSelected(participant: BaseParticipant) {
            hapticManager.perform(HapticFeedbackType.RegularSelection)

            // The previous pid may be null when nothing was chosen yet, and the previous type then
            // falls back to PLAYER.
            AppAnalytics.logParticipantTypeChanged(
                settings?.participant?.value?.pid,
                participant.pid,
                settings?.participant?.value?.type ?: ParticipantType.PLAYER,
                participant.type
            )

            // Writing the value is what reports the choice back to whoever owns the settings. The
            // dismiss callback then runs before the dialog closes.
            settings?.participant?.value = participant
            dismissWithCallback()
        }
    }

    /**
     * Must be called before the view is created. These values live only in fields, so they are
     * lost on any instance that never received this call.
     */
    fun setupWithSettings(settings: EnumSetting, defaultToTeam: Boolean, onlyPlayerType: Boolean) {
        this.settings = settings
        this.defaultToTeam = defaultToTeam
        this.onlyPlayerType = onlyPlayerType
    }

    // Method to set the dismiss listener
    fun setOnDismissListener(callback: () -> Unit) {
        onDismissCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PrepareParticipantsBinding.inflate(inflater)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return binding?.root
    }

    /**
     * The keyboard is hidden while the view still exists. The binding is cleared afterwards, so
     * later callbacks that reach it through safe calls do nothing.
     */
    override fun onDestroyView() {
        view?.let { hideKeyboard(it) }
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // No settings means there is nothing to write a choice into, so the dialog closes before
        // any views or observers are set up.
        if (settings == null) {
            dismiss()
            return
        }

        binding?.header?.messageText?.setText(R.string.select_participants_message)
        updateParticipantListVisibility()
        setupBlockedOverlay()

        // Uses the type of the participant already chosen. If there is none, it uses TEAM when
        // defaultToTeam is set and PLAYER otherwise. For example, with no participant and
        // defaultToTeam true, the team tab is selected.
        val selectedParticipantType = settings?.participant?.value?.type ?:
        if (defaultToTeam) ParticipantType.TEAM else ParticipantType.PLAYER

        // The tab position is matched to ParticipantType.value, so the order in which setupTabs
        // adds tabs must line up with those values. In player-only mode no tabs exist and nothing
        // is selected.
        binding?.tabs?.getTabAt(selectedParticipantType.value)?.let {
            binding?.tabs?.selectTab(it)
        }

        // Whenever the plan data emits, the list for the type chosen at view creation is
        // refreshed, for example to reflect a change in membership.
        viewModel.membershipManager.userPlanLiveData.observe(viewLifecycleOwner) { _ ->
            when (selectedParticipantType) {
                ParticipantType.PLAYER -> {
                    binding?.participantList?.updateParticipants(viewModel.players)
                }
                ParticipantType.TEAM -> {
                    binding?.searchList?.updateParticipants(viewModel.groups)
                }
            }
        }
    }

    private fun launchAddParticipant() {
        val intent = Intent(requireContext(), AddEditParticipantActivity::class.java)
        val args = AddEditParticipantArgs(AddEditMode.ADD, participantType = viewModel.selectedType)
        intent.putExtra("extra_model", args)
        intent.putExtra("is_only_player_type", onlyPlayerType)
        participantLauncher.launch(intent)
        AppAnalytics.logAddParticipantClicked("activity_settings", viewModel.selectedType)
    }

    private fun setupBlockedOverlay() {
        binding?.header?.firstIcon?.setImageResource(R.drawable.ic_blocked_lock)

        // The lock frame is tied to the manage-player feature. Tapping it starts the add flow. The
        // overlay image is shown only when the blocked status is true; false or null hides it.
        binding?.header?.blockedFrame?.let { blockedFrame ->
            ViewUtils.show(blockedFrame)
            blockedFrame.featureType = BPMembershipFeatureType.managePlayer
            blockedFrame.setOnClickListener {
                hapticManager.perform(HapticFeedbackType.RegularSelection)
                launchAddParticipant()
            }
            blockedFrame.lifecycleOwner = viewLifecycleOwner
            blockedFrame.blockedStatusLiveData.observe(viewLifecycleOwner) { blocked ->
                val blockedOverlay = blockedFrame.findViewById<ImageView>(R.id.full_layout_blocked_overlay)

                if (blocked == true) {
                    ViewUtils.show(blockedOverlay)
                } else {
                    ViewUtils.hide(blockedOverlay)
                }
            }
        }
    }

    /**
     * Tabs and observers are set up before the initial list is shown. Teams are never observed in
     * player-only mode, so the team list stays unbound there.
     */
    private fun updateParticipantListVisibility() {
        setupTabs()
        observePlayers()
        if (!onlyPlayerType) {
            observeTeams()
        }

        if (onlyPlayerType) {
            binding?.searchList?.let { ViewUtils.hide(it) }
        } else if ((settings?.participant?.value?.type ?: if (defaultToTeam) ParticipantType.TEAM else ParticipantType.PLAYER) == ParticipantType.TEAM) {
            binding?.searchList?.let { ViewUtils.show(it) }
            binding?.participantList?.let { ViewUtils.hide(it) }
        } else {
            binding?.searchList?.let { ViewUtils.hide(it) }
            binding?.participantList?.let { ViewUtils.show(it) }
        }

    }

    /**
     * The callback runs before dismiss, so the caller sees the new settings value while the dialog
     * is still attached.
     */
    private fun dismissWithCallback() {
        onDismissCallback?.invoke()
        this.dismiss()
    }

    private fun setupTabs() {
        binding?.tabs?.let { tabLayout ->
            if (onlyPlayerType) {
                ViewUtils.hide(tabLayout)
                return@let
            }

            // The listener is registered after both tabs are added, so the automatic selection of
            // the first tab does not reach it.
            tabLayout.addTab(tabLayout.newTab().setText(ParticipantType.PLAYER.titleRes))
            tabLayout.addTab(tabLayout.newTab().setText(ParticipantType.TEAM.titleRes))

            // Switch the visible list when a tab is selected
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab?.position == ParticipantType.PLAYER.value) {
                        binding?.participantList?.let { ViewUtils.show(it) }
                        // The list that is not shown is made invisible rather than hidden.
                        binding?.searchList?.let { ViewUtils.invisible(it) }
                    } else {
                        binding?.participantList?.let { ViewUtils.invisible(it) }
                        binding?.searchList?.let { ViewUtils.show(it) }
                    }
                    // A null tab maps to position 0. The stored type decides which mode
                    // launchAddParticipant passes to the add/edit screen.
                    viewModel.selectedType = ParticipantType.fromValue(tab?.position ?: 0)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
    }

    private fun observePlayers() {
        // A null emission is skipped. Otherwise the list is bound from viewModel.players rather
        // than from the emitted value, with the shared listener that commits a choice.
        viewModel.playersLiveData.observe(viewLifecycleOwner) { data ->
            data?.let {
                binding?.participantList?.bind(viewModel.players, ParticipantType.PLAYER, participantListener)
            }
        }
    }

    private fun observeTeams() {
        viewModel.groupsLiveData.observe(viewLifecycleOwner) { data ->
            data?.let {
                binding?.searchList?.bind(viewModel.groups, ParticipantType.TEAM, participantListener)
            }
        }
    }
}
