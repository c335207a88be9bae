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
import navigation.runIfConnected
import navigation.setGone
import navigation.setVisible
import navigation.startWebLeaderboard
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ActivitySettingsListener
import settings.ActivitySettingsViewModel

class PreferencesFragment : PreferencesBaseFragment() {
    @Inject
    lateinit var hapticManager: HapticManager

    /**
     * Non-null only between onCreateView and onDestroyView; every access goes through binding?. so
     * late callbacks do nothing.
     */
    private var binding: SwitchSettingsBinding? = null
    private var listener: ActivitySettingsListener? = null
    private val viewModel: ActivitySettingsViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement ActivitySettingsListener, and reset taps are then
        // ignored.
        listener = context as? ActivitySettingsListener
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
        binding?.sectionThird?.setOnClickListener {
            // Logged before the start call, so every tap counts; activity?.let skips the start
            // once the fragment is detached.
            AppAnalytics.logEditLeaderboardButtonClick("preferences")
            runIfConnected({
                activity?.let {
                    startWebLeaderboard(it, CollectionViewModel.DETAILS)
                }
            })
        }
        viewModel.getImageVisibility().also {
            // Tied to the view lifecycle, so updates stop when the view is destroyed and resume
            // with the new binding.
            it.observe(this.viewLifecycleOwner) { inVisible ->
                binding?.imageFirst?.let{ img ->
                    if (inVisible) img.setVisible() else img.setGone()
                }
            }
        }
    }

    private fun setupHeader() {
        binding?.includedPanel?.nameText?.setText(R.string.settings)
        binding?.includedPanel?.podView?.setGone()
        binding?.includedPanel?.middleIcon?.setOnClickListener {
            listener?.onReset()
        }
    }

    private fun bindFirstSwitch() {
        // The stored value is applied before the listener is attached, so restoring it fires no
        // haptic, write or analytics event.
        binding?.switchThird?.isChecked = viewModel.isSoundOn
        binding?.switchThird?.setOnCheckedChangeListener { _, isChecked ->
            hapticManager.perform(HapticFeedbackType.LightSelection)

            viewModel.isSoundOn = isChecked
            AppAnalytics.logAppSoundChange(enabled = isChecked)
        }
    }

    private fun bindSecondSwitch() {
        binding?.switchSecond?.isChecked = viewModel.isFlashOn
        binding?.switchSecond?.setOnCheckedChangeListener { _, isChecked ->
            hapticManager.perform(HapticFeedbackType.LightSelection)

            viewModel.isFlashOn = isChecked
        }
    }

    private fun bindThirdSwitch() {
        binding?.switchFirst?.isChecked = viewModel.isBenchPopupOn
        binding?.switchFirst?.setOnCheckedChangeListener { _, isChecked ->
            hapticManager.perform(HapticFeedbackType.LightSelection)

            viewModel.isBenchPopupOn = isChecked
            AppAnalytics.logBenchPopupToggle(enabled = isChecked)
        }
    }


    companion object {
        fun create() = PreferencesFragment()
    }
}
