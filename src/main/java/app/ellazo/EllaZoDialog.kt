/*
 * Shows a non-cancelable dialog that loops a bundled video and asks whether the pods are charging,
 * logging each answer to AppAnalytics and passing the outcome to callbacks set by the host.
 * newInstance stores an EllaZoModel in the arguments and onCreate reads it back; its
 * requiresUserAction flag decides whether exit paths also open pod settings. The player is built
 * in onStart and released in onStop. Every answer ends in either the confirm callback, through
 * respond, or the exit callback, through dismissWithCharging.
 */
package app.ellazo

import android.os.Bundle
import android.os.Handler
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.common.Player
import app.analytics.AppAnalytics
import app.navigation.PlayerCache
import app.navigation.openPodSettings
import app.navigation.setVisible
import app.navigation.showAlertDialog
import app.ui.binding.VideoPlayerBinding
import co.lanvevio.lanvevio.R

class EllaZoDialog :
    AppCompatDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; all access goes through ?. so calls made
     * without a view do nothing.
     */
    private var binding: VideoPlayerBinding? = null

    private var model: EllaZoModel? = null
    /**
     * Callbacks live only in fields, not in the arguments, so a recreated fragment has none until
     * the host sets them again.
     */
    private var exitCallback: (() -> Unit)? = null
    private var confirmCallback: (() -> Unit)? = null

    /**
     * Shared by the Later button and the close image: logs the cancel, opens pod settings only
     * when the model exists and requires user action, then fires the exit callback.
     */
    private fun dismissWithCharging() {
        AppAnalytics.logDfuCanceled("are_your_pods_charging")

        if (model?.requiresUserAction() == true) {
            context?.openPodSettings()
        }

        invokeExitCallback()
    }

    /**
     * The "no" event is logged before the activity check, so it is recorded even when no alert can
     * be shown; the first button leads to respond(true), the second to the exit path.
     */
    private fun showConfirmDialog() {
        AppAnalytics.logDfuAreYourPodsCharging("no", false)
        val activity = activity as? AppCompatActivity ?: return
        val message = resources.getString(R.string.title_upgrade_mult)
        val positiveLabel = resources.getString(R.string.desc_mult_pods_charging)
        activity.showAlertDialog(
            title = null,
            body = message,
            firstBtn = positiveLabel,
            secondBtn =  resources.getString(R.string.button_update),
            onFirstClick = ::confirmUpgrade,
            onSecondClick = ::laterAction,
            cancelable = false
        )
    }

    private fun invokeExitCallback() {
        exitCallback?.invoke()
    }

    private fun confirmUpgrade() {
        respond(true)
    }

    private fun laterAction() {
        AppAnalytics.logDfuAreYourPodsCharging("later", true)
        dismissWithCharging()
    }

    /**
     * Both the alert's first button and the durationText click end here; they reach the same
     * confirm callback and differ only in the logged flag.
     */
    private fun respond(confirm: Boolean) {
        AppAnalytics.logDfuAreYourPodsCharging("yes", confirm)
        confirmCallback?.invoke()
    }

    private fun setupPlayer() {
        val playerView = binding?.playerView ?: return

        if (playerView.player != null) {
            return
        }

        // Build the video resource URI
        val videoUri = RawResourceDataSource.buildRawResourceUri(R.raw.upgrade_pods_non_wifi)

        // Create player
        val player = ExoPlayer.Builder(playerView.context).build()

        // Repeat mode 2 is REPEAT_MODE_ALL, so the clip loops.
        player.setRepeatMode(2)

        // Listener that reveals the player view once playback is ready
        val playerListener = EllaZoPlayerListener(
            playerView = playerView
        )

        // Load the video into the player
        PlayerCache.playVideo(
            player = player,
            context = playerView.context,
            videoUri = videoUri,
        )
        // The listener is attached before setPlayWhenReady(true) below, so it sees the switch to
        // ready with play-when-ready and can reveal the view.
        player.addListener(playerListener)


        // Setup player view
        playerView.player = player
        playerView.setResizeMode(2)
        playerView.hideController()
        playerView.setControllerAutoShow(false)

        player.setPlayWhenReady(true)
    }

    /**
     * Clearing the view's player lets the next onStart build a fresh one; once onDestroyView has
     * run, binding is null and this does nothing.
     */
    private fun releasePlayer() {
        binding?.playerView?.player?.let {
            it.release()
        }
        binding?.playerView?.player = null
    }

    // Video playback listener
    private class EllaZoPlayerListener(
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

    fun setOnExitCallback(callback: (() -> Unit)?) {
        exitCallback = callback
    }

    fun setOnConfirmCallback(callback: (() -> Unit)?) {
        confirmCallback = callback
    }

    /**
     * Alias of setOnExitCallback, so it replaces whatever exit callback was set before.
     */
    fun setOnCancelCallback(callback: (() -> Unit)?) = setOnExitCallback(callback)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        model = args?.getParcelable(EXTRA_KEY_MODEL)

        // Prevent dismissal when clicking outside of the dialog
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VideoPlayerBinding.inflate(inflater)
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
     * super.onDismiss runs 300 ms later on the calling thread's Looper, so the fragment's own
     * dismiss handling is postponed by that much.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Dismiss only after a 300 ms delay
        Handler().postDelayed(
            { super.onDismiss(dialog) },
            300
        )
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

        // durationText confirms without the alert, imageView exits with an "exit" log, and
        // titleText opens the confirmation alert.
        binding?.durationText?.setOnClickListener { respond(false) }
        binding?.imageView?.setOnClickListener {
            AppAnalytics.logDfuAreYourPodsCharging("exit", false)
            dismissWithCharging()
        }
        binding?.titleText?.setOnClickListener { showConfirmDialog() }
    }

    companion object {
        private const val EXTRA_KEY_MODEL = "upgrade_pods_model_key"

        fun newInstance(model: EllaZoModel): EllaZoDialog {
            val fragment = EllaZoDialog()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_KEY_MODEL, model)
            fragment.arguments = bundle
            return fragment
        }
    }
}
