/*
 * Fills the form from the shared view model each time the view is created, so after recreation or
 * a dialog the fields show the values the view model holds. In edit mode the participant is copied
 * into the view model once, on first creation, before any field reads it. Each change is written
 * to the view model first and then the affected views are refreshed. The host learns through
 * AddEditLoadingListener whether the name allows saving.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import app.activity.ManagedPlayer
import app.gating.AppUtils
import app.ui.HapticFeedbackType
import avatar.AvatarStrokeStyle
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import co.lanvevio.lanvevio.ui.views.PodColorView
import membership.HapticManager
import javax.inject.Inject

/**
 * The form of the add/edit participant screen: name and colour, and for a player the year of
 * birth and the interest. Values go to the activity's view model; Save is enabled only while the
 * name is not blank.
 */
class ParticipantEditFragment : HiltInjectableFragment() {

    @Inject
    lateinit var hapticManager: HapticManager

    /**
     * Shared with the activity, so values outlive this fragment's view and are read by whoever
     * saves.
     */
    private val viewModel: AddEditParticipantViewModel by activityViewModels()

    /**
     * Filled in onViewCreated and empty until then, so showSelectedColor has nothing to update
     * before the swatches exist.
     */
    private var colorViews: List<PodColorView> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_participant_edit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadInterests(requireContext())
        // Runs on first creation only. After a restore, savedInstanceState is not null, so the
        // user's edits in the view model are kept and not overwritten by the stored participant.
        // participantType must be set here before playerFields reads it below.
        if (savedInstanceState == null && viewModel.model.type == AddEditMode.EDIT) {
            viewModel.participantType = viewModel.model.participantType
            loadParticipant()
        }

        val nameInput = view.findViewById<EditText>(R.id.etName)
        // setText runs before the watcher is added, so filling the field neither writes back nor
        // calls onNameChanged.
        nameInput.setText(viewModel.name)
        nameInput.doAfterTextChanged {
            viewModel.name = it?.toString().orEmpty()
            onNameChanged()
        }
        // Called once directly so the host's Save state matches the starting name; for a new
        // participant with a blank name, Save starts disabled.
        onNameChanged()

        val colorsContainer = view.findViewById<LinearLayout>(R.id.colorsContainer)
        // Swatches are 32 dp square, with a gap of a quarter of that size (integer division). For
        // example, at 64 px the margin is 16 px.
        val size = AppUtils.dpToPx(32f)
        colorViews = AvatarStrokeStyle.allColors().map { color ->
            PodColorView(requireContext()).apply {
                setColor(color)
                layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 4 }
                setOnClickListener { onColorClicked(color) }
                colorsContainer.addView(this)
            }
        }
        // Must run after colorViews is assigned; called earlier, it would find no swatches.
        showSelectedColor()

        // Year of birth and interest apply only to players. For other types the group is hidden,
        // but its values stay in the view model.
        view.findViewById<View>(R.id.playerFields).visibility =
            if (viewModel.participantType == ParticipantType.PLAYER) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tvYearOfBirth).setOnClickListener { openYearOfBirthPicker() }
        view.findViewById<TextView>(R.id.tvInterest).setOnClickListener { openInterests() }
        showPlayerDetails()
    }

    /** Fills the form from the participant being edited. */
    private fun loadParticipant() {
        // If no participant is selected, the view model is left as it is.
        val participant = viewModel.findSelectedParticipant() ?: return
        viewModel.name = participant.name.orEmpty()
        viewModel.defaultColor = participant.defaultColor
        // Only a ManagedPlayer carries gender, year, underage flag and interest; a missing
        // underage flag counts as false.
        if (participant is ManagedPlayer) {
            viewModel.gender = participant.gender
            viewModel.yearOfBirth = participant.yearOfBirth
            viewModel.isUnderage = participant.isUnderage ?: false
            viewModel.interest = participant.playerInterest
        }
    }

    /**
     * A name of only spaces counts as blank. Nothing happens if the host does not implement the
     * listener.
     */
    private fun onNameChanged() {
        (activity as? AddEditLoadingListener)?.onLoadingChanged(viewModel.name.isNotBlank())
    }

    private fun onColorClicked(color: AvatarStrokeStyle) {
        hapticManager.perform(HapticFeedbackType.LightSelection)
        viewModel.defaultColor = color
        showSelectedColor()
    }

    private fun showSelectedColor() {
        // With no colour chosen, the default style is shown as selected, while the view model's
        // value stays null.
        val selected = viewModel.defaultColor ?: AvatarStrokeStyle.defaultStyle()
        // The selected swatch is fully opaque and the others are dimmed to 35%.
        colorViews.forEach { it.alpha = if (it.color == selected) 1f else 0.35f }
    }

    private fun showPlayerDetails() {
        // A dialog's callback can arrive while no view exists; in that case only the view model
        // has been updated.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvYearOfBirth).text =
            viewModel.yearOfBirth?.toString() ?: getString(R.string.year_of_birth)
        view.findViewById<TextView>(R.id.tvInterest).text =
            viewModel.interest?.let { viewModel.findInterest(it)?.name } ?: getString(R.string.interest)
    }

    private fun openYearOfBirthPicker() {
        // The picker opens on the current year and underage flag, and the position it returns is
        // stored as the year itself.
        YearOfBirthPickerFragment.newInstance(viewModel.yearOfBirth, viewModel.isUnderage).also {
            it.listener = object : PositionSelectionListener {
                override fun onPositionSelected(position: Int) {
                    viewModel.yearOfBirth = position
                    showPlayerDetails()
                }

                // Dismissing leaves the previous year in place.
                override fun onDismiss() {}
            }
        }.show(childFragmentManager, YearOfBirthPickerFragment.Tag)
    }

    private fun openInterests() {
        // Only the chosen item's key is stored; showPlayerDetails looks up its name again for
        // display.
        ParticipantInterestsDialogFragment.newInstance().also {
            it.listener = object : PlayerInterestSelectionListener {
                override fun onParticipantSelected(interestItem: InterestItem) {
                    viewModel.interest = interestItem.key
                    showPlayerDetails()
                }

                override fun onDismiss() {}
            }
        }.show(childFragmentManager, ParticipantInterestsDialogFragment.Tag)
    }

    companion object {
        fun newInstance() = ParticipantEditFragment()
    }
}
