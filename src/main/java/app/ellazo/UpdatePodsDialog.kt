/*
 * Shows a non-cancelable dialog announcing an update for a number of pods, with a looping bundled
 * video whose frame is visible only when the model requires user action. Each button logs its
 * choice and ends in one of two host callbacks: the exit callback when the pods are reported
 * charging, or the finish callback for later, exit, cancel and don't-show-again. A pod count above
 * six inserts a Yes/Cancel alert first. After a don't-show-again choice, finishUpdateFlow asks the
 * fragment-scoped view model to start an upgrade before finishing.
 */
package app.ellazo

import android.os.Bundle
import android.os.Handler
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.fragment.app.viewModels
import androidx.media3.common.Player
import app.analytics.AppAnalytics
import app.navigation.PlayerCache
import app.navigation.openPodSettings
import app.navigation.orZero
import app.navigation.setGone
import app.navigation.setVisible
import app.navigation.showAlertDialog
import app.navigation.showConfirmDialog
import app.ui.binding.VideoPlayerItemBinding
import co.lanvevio.lanvevio.R
import app.activity.FirmwareData
import java.util.Locale
import co.lanvevio.lanvevio.ui.dialog.dfu.EllaZoViewModel as FiltersListener

class UpdatePodsDialog : BasePodsDialog() {
    private var binding: VideoPlayerItemBinding? = null

    private var model: EllaZoModel? = null
    private var finishCallback: (() -> Unit)? = null
    private var exitCallback: (() -> Unit)? = null
    /**
     * Set only by onDontShowConfirmed and never cleared; finishUpdateFlow reads it to decide
     * whether to start the upgrade.
     */
    private var dontShowAgain: Boolean = false

    private val viewModel by viewModels<FiltersListener>()

    /**
     * Takes a View so it fits setOnClickListener as a method reference; the view is ignored.
     */
    private fun onPrimaryButtonClick(view: View) {
        onPrimaryClick()
    }

    private fun onPrimaryClick() {
        // For example, 7 pods opens the Yes/Cancel alert first, while 6 or fewer call the exit
        // callback straight away.
        val podsCount = model?.podsCount().orZero()

        // More than six pods asks for confirmation first
        if (podsCount > 6) {
            showUpdateDialog()
        } else {
            notifyChargingFinished()
        }
    }

    /**
     * Later and exit differ only in the logged label; both run the same cancel path.
     */
    private fun onLaterButtonClick(view: View) {
        AppAnalytics.logDfuUpdateYourPodsClicked("later")
        onUpdateOptionSelected()
    }

    private fun onExitButtonClick(view: View) {
        AppAnalytics.logDfuUpdateYourPodsClicked("exit")
        onUpdateOptionSelected()
    }

    /**
     * Opens pod settings only when the model exists and requires user action, then finishes the
     * flow.
     */
    private fun onUpdateOptionSelected() {
        AppAnalytics.logDfuCanceled("update_your_pods")

        if (model?.requiresUserAction() == true) {
            context?.openPodSettings()
        }

        finishUpdateFlow()
    }

    /**
     * The flag is set before finishUpdateFlow so that call starts the upgrade.
     */
    private fun onDontShowConfirmed() {
        dontShowAgain = true
        AppAnalytics.logDfuUpdateYourPodsClicked("don't show again")
        finishUpdateFlow()
    }

    /**
     * Reached only from durationText, whose listener is set only when the model requires user
     * action; only the first button gets an action here.
     */
    private fun showDontShowAgainDialog(view: View) {
        val message = getString(R.string.title_dont_ask_again)
        val positiveLabel = getString(R.string.button_yes)

        showConfirmDialog(
            title = null,
            body = message,
            firstBtn = positiveLabel,
            secondBtn = getString(R.string.button_ok),
            onFirstClick = ::onDontShowConfirmed
        )
    }

    /**
     * If the activity is not an AppCompatActivity the method returns without showing anything and
     * no callback fires.
     */
    private fun showUpdateDialog() {
        val title = resources.getString(R.string.title_update_mult)
        val message = resources.getString(R.string.desc_update_mult)
        val positiveLabel = resources.getString(R.string.button_yes)
        val negativeLabel = resources.getString(R.string.button_cancel)
        val activity = activity as? AppCompatActivity ?: return
        activity.showAlertDialog(
            title = title,
            body = message,
            firstBtn = positiveLabel,
            secondBtn =  negativeLabel,
            onFirstClick = ::onExitAccepted,
            onSecondClick = ::onExitDeclined,
            cancelable = false
        )
    }

    /**
     * Yes in the alert goes on to the exit callback and logs false; Cancel finishes the flow and
     * logs true.
     */
    private fun onExitAccepted() {
        notifyChargingFinished()
        AppAnalytics.logDfuEnoughChargersClicked(false)
    }

    private fun onExitDeclined() {
        finishUpdateFlow()

        AppAnalytics.logDfuEnoughChargersClicked(true)
    }

    private fun notifyChargingFinished() {
        exitCallback?.invoke()
        AppAnalytics.logDfuUpdateYourPodsClicked("my pods are chargin")
    }

    private fun finishUpdateFlow() {
        // Reads the firmware LiveData's current value directly; a missing value is allowed by the
        // nullable cast.
        val firmwareData = viewModel.firmwareRepository.firmwareLiveData().value as FirmwareData?
        val versionName = firmwareData?.versionName ?: ""

        // Without a don't-show-again choice only the finish callback runs.
        if (dontShowAgain) {
            viewModel.startUpgrade(versionName)
        }

        finishCallback?.invoke()
    }

    /**
     * Runs on every onStart whether or not playerFrame is visible; an attached player means the
     * build is skipped.
     */
    private fun setupPlayer() {
        val playerView = binding?.playerView ?: return

        if (playerView.player != null) {
            return
        }

        // Build the video resource URI
        val videoUri = RawResourceDataSource.buildRawResourceUri(R.raw.multi_pods_non_wifi)

        // Create player
        val player = ExoPlayer.Builder(playerView.context).build()

        // Repeat mode 2 is REPEAT_MODE_ALL, so the clip loops.
        player.setRepeatMode(2)

        // Listener that reveals the player view once playback is ready
        val playerListener = UpdatePodsPlayerListener(
            playerView = playerView
        )
        // Load the video into the player
        PlayerCache.playVideo(
            player = player,
            context = playerView.context,
            videoUri = videoUri,
        )
        player.addListener(playerListener)

        // Setup player view

        playerView.player = player
        playerView.setResizeMode(2)
        playerView.hideController()
        playerView.setControllerAutoShow(false)
        player.setPlayWhenReady(true)
    }

    /**
     * Clearing the view's player lets the next onStart build a new one; after onDestroyView this
     * does nothing.
     */
    private fun releasePlayer() {
        binding?.playerView?.player?.let {
            it.release()
        }
        binding?.playerView?.player = null
    }

    // Video playback listener
    private class UpdatePodsPlayerListener(
        private val playerView: PlayerView
    ) : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // State 3 is "ready": show the player view shortly after playback starts
            if (playbackState == 3 && playWhenReady) {
                playerView.postDelayed({
                    playerView.setVisible()
                }, 200)
            }
        }
    }

    fun setOnFinishCallback(callback: (() -> Unit)?) {
        finishCallback = callback
    }

    fun setOnExitCallback(callback: (() -> Unit)?) {
        exitCallback = callback
    }

    /**
     * Confirm maps to the exit callback and cancel maps to the finish callback, so each alias
     * overwrites the callback set through its target.
     */
    fun setOnConfirmCallback(callback: (() -> Unit)?) = setOnExitCallback(callback)

    fun setOnCancelCallback(callback: (() -> Unit)?) = setOnFinishCallback(callback)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        model = args?.getParcelable(EXTRA_KEY_MODEL)

        // Prevent dismissal when clicking outside of the dialog
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VideoPlayerItemBinding.inflate(inflater)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.ic_launcher_background)
        return binding?.root
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * super.onDismiss runs 300 ms later on the calling thread's Looper.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Dismiss only after a 300 ms delay
        Handler().postDelayed({ super.onDismiss(dialog) }, 300)
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(getString(R.string.title_mcu_upgrade), getString(R.string.title_mcu_upgrade))
    }

    override fun onStart() {
        super.onStart()

        // Video setup
        setupPlayer()
        binding?.playerView?.onResume()
    }

    override fun onStop() {
        super.onStop()
        binding?.playerView?.onPause()
        releasePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind model data to views
        model?.let { m ->
            binding?.subtitleText?.text = String.format(Locale.US, getString(R.string.desc_upgrade_found), m.podsCount())

            // requiresUserAction controls both the video frame and the don't-show-again click;
            // otherwise durationText gets no listener here.
            if (m.requiresUserAction()) {
                binding?.playerFrame?.setVisible()
                binding?.durationText?.setOnClickListener { showDontShowAgainDialog(it) }
            } else {
                binding?.playerFrame?.setGone()
            }
        }
        // statusText is the primary action, thumbnailImage exit and titleText later.
        binding?.statusText?.setOnClickListener(::onPrimaryButtonClick)
        binding?.thumbnailImage?.setOnClickListener(::onExitButtonClick)
        binding?.titleText?.setOnClickListener(::onLaterButtonClick)
    }

    companion object {
        private const val EXTRA_KEY_MODEL = "upgrade_pods_model_key"

        /**
         * The model travels in the arguments under the same key onCreate reads, so it survives
         * fragment recreation while the callbacks do not.
         */
        fun newInstance(model: EllaZoModel): UpdatePodsDialog {
            val fragment = UpdatePodsDialog()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_KEY_MODEL, model)
            fragment.arguments = bundle
            return fragment
        }
    }
}
