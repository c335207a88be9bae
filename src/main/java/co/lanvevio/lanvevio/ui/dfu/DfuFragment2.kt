/*
 * Shows a looping intro video and a status screen during firmware recovery, driven by the state of
 * the activity-scoped DfuViewModel. The player is built in onStart and released in onStop, so it
 * exists only while the fragment is started, and the player view stays invisible until
 * PlayerReadyListener sees the ready state. INITIAL_RECOVERY_MODE disables the footer and starts a
 * self-rescheduling dots animation on the handler. VERSION_DOWNLOADED enables the footer, which
 * then runs whatever action setRetryAction stored, and stops the animation. The status-bar image
 * and onRetry both log a cancel event and finish the activity.
 */
package co.lanvevio.lanvevio.ui.dfu

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.analytics.AppAnalytics
import app.ui.binding.PlayerBinding3
import co.lanvevio.lanvevio.R
import app.gating.AppUtils
import app.navigation.PlayerCache
import app.navigation.ViewUtils

class DfuFragment2 : DfuFragmentBaseA(), DfuRetryListener
{
    private var binding: PlayerBinding3? = null
    private val viewModel: DfuViewModel by activityViewModels()
    // Uses the looper of the thread that creates the fragment, and the dots runnable runs on that
    // thread.
    private val handler = Handler()
    // Stays null until setRetryAction is called, so footer clicks before that do nothing.
    private var retryAction: (() -> Unit)? = null

    private fun finishWithError()
    {
        AppAnalytics.logDfuRecoveryCanceled("issue_with_pods")
        activity?.finish()
    }

    // Holds the scheduled runnable so stopDotsAnimation and onDestroyView can remove it from the
    // handler.
    private var dotsRunnable: Runnable? = null

    fun setRetryAction(action: () -> Unit)
    {
        retryAction = action
    }

    // Appends a dot every 400 ms; on the fourth tick the text is reset.
    private fun startDotsAnimation()
    {
        // Removes any earlier loop first, so a repeated INITIAL_RECOVERY_MODE state does not leave
        // two loops ticking at once.
        dotsRunnable?.let { handler.removeCallbacks(it) }
        // The closure captures count, so it survives between ticks. With the processing string
        // shown, ticks 1 to 3 give it one, two and three trailing dots, and tick 4 restores the
        // plain string and sets count back to 0.
        var count = 0
        dotsRunnable = Runnable {
            count++
            binding?.titleText?.apply {
                ViewUtils.setVisible(this)
                when (count) {
                    1, 2, 3 -> text = "${ text }."
                    4       -> {
                        text = getString(R.string.firmware_update_long_processing)
                        count = 0
                    }
                }
            }
            // Reschedules itself, so it keeps ticking until the stored runnable is removed from
            // the handler.
            handler.postDelayed(dotsRunnable!!, 400L)
        }
        handler.postDelayed(dotsRunnable!!, 400L)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
                             ): View?
    {
        // The binding lives from here until onDestroyView; every later use goes through ?., so
        // calls made without a view do nothing.
        binding = PlayerBinding3.inflate(inflater)
        return binding?.root
    }

    override fun onDestroy()
    {
        // onStop normally releases the player first; releasePlayer does nothing when no player is
        // attached.
        releasePlayer()
        super.onDestroy()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Without this, the runnable would keep reposting itself every 400 ms after the view is
        // gone.
        dotsRunnable?.let { handler.removeCallbacks(it) }
        binding = null
    }

    override fun onResume()
    {
        super.onResume()
        AppAnalytics.logScreenView(
            getString(R.string.recovery_route),
            getString(R.string.recovery_route)
                                  )
    }

    private fun setupPlayer()
    {
        binding?.playerView?.apply {
            // The view stays hidden until PlayerReadyListener reveals it.
            ViewUtils.setInvisible(this)
            // Reuses an attached player, so a second setupPlayer call does not build another
            // ExoPlayer.
            if (player == null)
            {
                val videoUri = RawResourceDataSource.buildRawResourceUri(
                    R.raw.lanvevio_intro
                                                                        )

                val exoPlayer = ExoPlayer.Builder(context)
                    .build().apply { repeatMode = Player.REPEAT_MODE_ALL }

                PlayerCache.playVideo(
                    exoPlayer,
                    context,
                    videoUri
                                            )

                // The listener holds this PlayerView so it can reveal it once playback is ready.
                exoPlayer.addListener(PlayerReadyListener(this))

                player = exoPlayer
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                hideController()
                controllerAutoShow = false
                exoPlayer.playWhenReady = true
            }
        }
    }

    private fun releasePlayer()
    {
        binding?.playerView?.apply {
            // Clearing the reference lets the next onStart build a fresh player.
            player?.release()
            player = null
        }
    }

    override fun onStart()
    {
        super.onStart()
        // Runs before playerView.onResume so the view already has a player.
        setupPlayer()
        binding?.playerView?.onResume()
    }

    override fun onStop()
    {
        super.onStop()
        binding?.playerView?.onPause()
        releasePlayer()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
                              )
    {
        super.onViewCreated(view, savedInstanceState)
        binding?.statusBar?.topPod?.let { ViewUtils.setInvisible(it) }
        activity?.let { AppUtils.setLightStatusBarForActivity(it) }
        // Tied to the view lifecycle, so states stop arriving after onDestroyView clears the
        // binding.
        viewModel.stateExposed.observe(viewLifecycleOwner) { state -> handleState(state) }
        binding?.footerText?.setOnClickListener { retryAction?.invoke() }
        binding?.statusBar?.image?.setOnClickListener { finishWithError() }
    }

    // A retry request from DfuRetryListener ends the flow the same way the status-bar image does.
    override fun onRetry() = finishWithError()

    private fun stopDotsAnimation()
    {
        binding?.titleText?.let { ViewUtils.setGone(it) }
        dotsRunnable?.let { handler.removeCallbacks(it) }
    }

    // Any other state leaves the screen as it is.
    private fun handleState(it: DfuState)
    {
        when (it) {
            DfuState.INITIAL_RECOVERY_MODE -> {
                binding?.statusBar?.labelText?.text = getString(R.string.firmware_recovery_mode)
                binding?.footerText?.isEnabled = false
                startDotsAnimation()
            }
            DfuState.VERSION_DOWNLOADED -> {
                binding?.statusBar?.labelText?.text = getString(R.string.in_process)
                binding?.footerText?.isEnabled = true
                stopDotsAnimation()
            }
            else -> {}
        }
    }

    // Reveals the player view shortly after playback becomes ready.
    private inner class PlayerReadyListener(private val view: PlayerView) : Player.Listener
    {
        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: Int
                                         )
        {
            if (playbackState == Player.STATE_READY)
            {
                // Each change into STATE_READY schedules the reveal 200 ms later.
                view.postDelayed({ ViewUtils.setVisible(view) }, 200)
            }
        }
    }

    companion object
    {
        fun createInstance() = DfuFragment2()
    }
}
