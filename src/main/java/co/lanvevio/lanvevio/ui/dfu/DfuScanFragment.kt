/*
 * Shows a looping waiting video and a 30-second countdown while a scan runs, and when the
 * countdown ends moves the shared DfuViewModel to an outcome state. The video player is built in
 * onStart and released in onStop, with another release in onDestroy. The countdown starts in
 * onViewCreated and stops in onDestroy or when the user confirms exit. Each tick redraws the
 * progress arc and the seconds label. The exit dialog opens from a tap on the status text or from
 * onRetry.
 */
package co.lanvevio.lanvevio.ui.dfu

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import app.ui.binding.PlayerDfuBinding
import app.navigation.PlayerCache.playVideo
import app.navigation.setGone
import app.navigation.setInvisible
import app.navigation.setVisible

class DfuScanFragment : DfuScanFragmentBase(), DfuRetryListener {

    private var binding: PlayerDfuBinding? = null
    private val viewModel by activityViewModels<DfuViewModel>()

    // One tick every 100 ms over the 30 second scan
    private var remainingTicks = 300

    private fun releasePlayer() {
        binding?.playerView?.player?.release()
        binding?.playerView?.player = null
    }

    private fun bindPlayer() {
        // Returning early stops a second player being built over a live one; onStop releases and
        // clears the player, so each onStart builds a new one.
        binding?.playerView?.let { playerView ->
            if (playerView.player != null) return

            val video = RawResourceDataSource.buildRawResourceUri(R.raw.waiting_items)
            val player = ExoPlayer.Builder(playerView.context).build()
            player.repeatMode = Player.REPEAT_MODE_ALL
            playVideo(player, playerView.context, video)
            player.addListener(object : Player.Listener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> {}
                        Player.STATE_ENDED -> {}
                        Player.STATE_IDLE -> {}
                        Player.STATE_READY -> {
                            // The player view is made visible once playback reaches READY; the
                            // other states leave it unchanged.
                            playerView.setVisible()
                        }
                    }
                }
            })
            playerView.player = player
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            playerView.hideController()
            playerView.controllerAutoShow = false
            player.playWhenReady = true
        }

    }

    private fun showExitDialog() {
        val title = getString(R.string.exit_scanning_label)
        val message = getString(R.string.exit_scanning_message)
        // Confirming cancels the timer before finishing the activity, so onFinish cannot change
        // the view model state after the user has chosen to leave.
        showConfirmDialog(
            null,
            title,
            message,
            getString(R.string.exit),
            null,
            onConfirm = {
                countDownTimer.cancel()
                activity?.finish()
                AppAnalytics.logScreenExit("recovery_scanning")
            },
        )
    }

    /**
     * A fragment property, not a view property, so it keeps running while the view is destroyed
     * and recreated, until onDestroy or exit cancels it.
     */
    private val countDownTimer = object : CountDownTimer(30_000L, 100L) {
        override fun onTick(millisUntilFinished: Long) {
            remainingTicks--
            val progress: Float = millisUntilFinished / (30_000f)
            binding?.dfuProgress?.setInnerArcPercent(progress)

            // Integer division rounds up to whole seconds: after the first tick 299 / 10 + 1 = 30,
            // and at 5 ticks left 0 + 1 = 1.
            binding?.titleText?.text = getString(R.string.scanning_for_pods, remainingTicks / 10 + 1)
        }

        override fun onFinish() {
            // Only the two scanning states map to an outcome; in any other state the timer's end
            // is ignored.
            when (viewModel.state) {
                DfuState.SCAN_BOOTLOADER_LOST_POD -> {
                    viewModel.setState(DfuState.ERROR_DEVICE_LOST)
                }
                DfuState.SCAN_RECOVERY_MODE -> {
                    viewModel.setState(DfuState.SCAN_RECOVERY_MODE_COMPLETED_NO_RESULTS)
                }
                else -> {}
            }
        }
    }

    // region Lifecycle implementation
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding is cleared in onDestroyView, and every access uses ?. so ticks or player events
        // without a view do nothing.
        this.binding = PlayerDfuBinding.inflate(inflater)
        return this.binding?.root
    }

    override fun onDestroy() {
        releasePlayer()
        countDownTimer.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(
            getString(R.string.dfu_scan_screen_name),
            getString(R.string.dfu_scan_screen_name)
        )
    }

    override fun onStart() {
        super.onStart()
        bindPlayer()
        binding?.playerView?.onResume()
    }

    override fun onStop() {
        super.onStop()
        binding?.playerView?.onPause()
        // Pausing and then releasing frees the player while the fragment is not visible;
        // bindPlayer rebuilds it on the next onStart.
        releasePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.footerInclude?.let { footerBinding ->
            footerBinding.topPodView.setInvisible()
            footerBinding.ivBack.setGone()
            footerBinding.labelText.text = getString(R.string.do_not_close_this_app)
        }
        binding?.dfuProgress?.applyWarnGradient()
        // Matches the first value onTick writes, so the label does not jump when ticking starts.
        binding?.titleText?.text = getString(R.string.scanning_for_pods, 30)
        countDownTimer.start()

        binding?.statusText?.setOnClickListener {
            showExitDialog()
        }
    }

    /**
     * A retry does not restart the scan; it only offers to exit.
     */
    override fun onRetry() {
        showExitDialog()
    }

    // endregion

    companion object {
        fun create() = DfuScanFragment()

        fun newInstance() = create()
    }
}
