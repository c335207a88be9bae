/*
 * Shows a settings screen whose three switches take their starting state from
 * UserPreferencesViewModel and write each change back to it, with a light haptic tick on every
 * toggle and analytics for the sound and bench popup ones. A header close icon reports to the
 * host's PreferencesCallbacks, and a section row opens the web leaderboard through runIfConnected.
 * The view binding lives only between onCreateView and onDestroyView, and the view model's
 * dynamicLeaderboardEnabled stream shows or hides switchFirst while the view exists.
 */
package co.lanvevio.lanvevio.ui.preferences

import app.analytics.AppAnalytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import co.lanvevio.lanvevio.R
import app.ui.binding.SwitchSettingsBinding
import app.ui.HapticFeedbackType
import javax.inject.Inject
import leaderboard.CollectionViewModel
import membership.HapticManager
import app.navigation.runIfConnected
import app.navigation.setGone
import app.navigation.setVisible
import app.navigation.startWebLeaderboard
import prefs.PreferencesCallbacks

class PreferencesFragment : PreferencesBaseFragment() {
    @Inject
    lateinit var hapticManager: HapticManager

    /**
     * Non-null only while the view exists, and every use goes through ?., so a late call after
     * onDestroyView does nothing.
     */
    private var binding: SwitchSettingsBinding? = null
    private var listener: PreferencesCallbacks? = null
    private val viewModel: UserPreferencesViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement PreferencesCallbacks, and close taps are then
        // ignored.
        listener = context as? PreferencesCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SwitchSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        bindFirstSwitch()
        bindThirdSwitch()
        bindSecondSwitch()
        // The tap is logged before runIfConnected, so it is counted whether or not the leaderboard
        // opens.
        binding?.sectionThird?.setOnClickListener {
            AppAnalytics.logEditLeaderboardButtonClick("preferences")
            runIfConnected({
                activity?.let {
                    it.startWebLeaderboard(CollectionViewModel.DETAILS)
                }
            })
        }
        viewModel.dynamicLeaderboardEnabled.also {
            // Tied to viewLifecycleOwner, so the observer ends with the view and a recreated view
            // does not get a second one; true shows switchFirst, and false removes it from the
            // layout.
            it.observe(this.viewLifecycleOwner) { inVisible ->
                binding?.switchFirst?.let{ img ->
                    if (inVisible) img.setVisible() else img.setGone()
                }
            }
        }
    }

    private fun setupHeader() {
        binding?.topTitle?.nameText?.setText(R.string.settings)
        binding?.topTitle?.podView?.setGone()
        binding?.topTitle?.middleIcon?.setOnClickListener {
            listener?.onClose()
        }
    }

    private fun bindFirstSwitch() {
        // The stored value is applied before the listener is attached, so restoring it fires no
        // haptic, write or analytics event.
        binding?.switchThird?.isChecked = viewModel.isSoundOn
        binding?.switchThird?.setOnCheckedChangeListener { _, isChecked ->
            hapticManager.perform(HapticFeedbackType.LightSelection)

            viewModel.isSoundOn = isChecked
            AppAnalytics.logAppSoundChange(isOn = isChecked)
        }
    }

    private fun bindSecondSwitch() {
        binding?.switchFourth?.isChecked = viewModel.isFlashOn
        binding?.switchFourth?.setOnCheckedChangeListener { _, isChecked ->
            hapticManager.perform(HapticFeedbackType.LightSelection)

            viewModel.isFlashOn = isChecked
        }
    }

    private fun bindThirdSwitch() {
        binding?.switchSixth?.isChecked = viewModel.isBenchPopupOn
        binding?.switchSixth?.setOnCheckedChangeListener { _, isChecked ->
            hapticManager.perform(HapticFeedbackType.LightSelection)

            viewModel.isBenchPopupOn = isChecked
            AppAnalytics.logBenchPopupToggle(isOn = isChecked)
        }
    }


    companion object {
        fun newInstance() = PreferencesFragment()
    }
}
