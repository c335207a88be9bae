/*
 * Shows one attached media item, passed in through the arguments, as a card. Images are loaded
 * into an overlay with Glide. Videos play muted and looping in an ExoPlayer that setupPlayer
 * builds and releasePlayer tears down. The host context must implement MediaSelectionListener,
 * which is checked in onAttach, and it receives the choice or the cancellation. onCreate reads the
 * item, onViewCreated sets up the card by media type, and onStart and onStop create and release
 * the player for videos.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media.AttachMediaViewModel.MediaItem
import app.navigation.PlayerCache
import app.navigation.ViewUtils
import app.navigation.clearBackStack
import app.ui.binding.VideoCardBinding
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import events.MediaLimitEvent
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.EventBus
import app.gating.AppUtils.dpToPx
import androidx.media3.common.Player

class AttachMediaFragment : InjectableFragment() {

    private var binding: VideoCardBinding? = null

    /**
     * Scoped to the activity, so hasVideoItem sees items added through the same activity's shared
     * view model.
     */
    private val viewModel : AttachMediaViewModel by  activityViewModels()

    private var media: MediaItem? = null
    private var callback : MediaSelectionListener? = null

    private var mediaUri : Uri? = null

    /**
     * Filled from durationLabel in onViewCreated, and only for videos.
     */
    private var durationMillis: Long? = null

    /**
     * Wired to the root view in onViewCreated, so tapping outside the card cancels without
     * choosing anything.
     */
    private fun onRemoveClicked(view: View) {
        callback?.onCancel()
    }

    private fun onPlayClicked(view:View) {
        onPrimaryAction()
    }

    private fun onPreviewClicked(view:View) {
        togglePlayback()
    }

    /**
     * Both onViewCreated and onStart call this. The null-player check turns the second call into a
     * no-op, so on first display only one player is built.
     */
    private fun setupPlayer() {
        binding?.playerView?.let { playerView ->
            if (playerView.player == null) {
                media?.let { m ->
                    ViewUtils.setInvisible(playerView)
                    var uri = Uri.parse(m.url)
                    val player = ExoPlayer.Builder(playerView.context).build().apply {
                        setVolume(0.0f)
                        // 2 repeats the whole playlist
                        setRepeatMode(2)
                        PlayerCache.playVideo(this, playerView.context, uri)
                        addListener(object : Player.Listener {
                            override fun onPlayerStateChanged(
                                playWhenReady: Boolean,
                                playbackState: Int
                            ) {
                                // 3 is the player's ready state
                                if (playbackState == 3) {
                                    playerView.postDelayed({
                                        binding?.playerView?.let {  ViewUtils.setVisible(it) }
                                        binding?.card?.let {   ViewUtils.setVisible(it)  }

                                    }, 200)
                                }
                            }
                        })
                    }

                    playerView.player = player
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    playerView.hideController()
                    playerView.controllerAutoShow = false
                    player.setVolume(0.0f)
                    player.setPlayWhenReady(true)
                }
            }
        }
    }

    /**
     * Runs from onStop, onDestroyView and onDestroy. Once binding or player is null, the safe-call
     * chain makes any later call do nothing.
     */
    private fun releasePlayer() {
        binding?.playerView?.player?.release()
        binding?.playerView?.player = null
    }

    private fun togglePlayback() {
        val player = binding?.playerView?.player
               if(binding?.playerView?.player?.isPlaying() == true) {
                   player?.pause()
               } else {
                   player?.play()
               }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement the listener fails at attach time with a
        // RuntimeException.
        if (context is MediaSelectionListener) {
            callback = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement " + MediaSelectionListener::class.java.simpleName
            )
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let {
            // The safe cast gives null when the key is missing or holds another type. In that case
            // the back stack is cleared. If arguments is null, media stays null, and onViewCreated
            // and onStart then skip all setup.
            media = it.getSerializable("arg_media_model") as? MediaItem
            when (val m = media) {
                null -> {
                    this.activity?.clearBackStack()
                }
                else -> {
                    mediaUri = Uri.parse(m.url)
                    AppAnalytics.logMediaExpanded(m.type.toString())

                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container. The root is attached by the fragment machinery.
        binding = VideoCardBinding.inflate(inflater)
        return binding?.root

    }
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Must run before binding is nulled, because releasePlayer reaches the player only through
        // binding.
        releasePlayer()
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()

        if (media?.type == BPMediaItemType.VIDEO) {
            setupPlayer()
            binding?.playerView?.onResume()
        }
    }

    override fun onStop() {
        super.onStop()

        // Images never get a player, so only videos need pausing and releasing.
        if (media?.type == BPMediaItemType.VIDEO) {
            binding?.playerView?.onPause()
            releasePlayer()
        }

    }


    private fun onPrimaryAction() {

        // When the shared view model already holds a video, a MediaLimitEvent is posted and the
        // method returns. Neither callback runs, so the fragment stays open.
        if (viewModel.hasVideoItem()) {

            val event = MediaLimitEvent(reason = MediaLimitEvent.Reason.VIDEO)
            EventBus.getDefault().post(event)
            return
        }

        media?.let { m ->
            callback?.onMediaChosen(m)
        }
        // Runs even when media is null, so the listener is always asked to close after a permitted
        // action.
        callback?.onCancel()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnClickListener { onRemoveClicked(it) }

        media?.let { m ->
            when (m.type) {
                BPMediaItemType.IMAGE ->
                {

                    binding?.let {

                        binding?.controls?.progress?.let { ViewUtils.setGone(it) }
                        binding?.thumbnail?.let { ViewUtils.setGone(it) }
                        binding?.overlay?.let { ViewUtils.setVisible(it) }
                        binding?.durationText?.let { ViewUtils.setGone(it) }
                        // Center-crops first, then rounds the corners by 16 dp converted to
                        // pixels.
                        var requestOptions = RequestOptions()
                        requestOptions.transform(
                            CenterCrop(),
                            RoundedCorners(dpToPx(16f))
                        )

                       binding?.overlay?.let {
                           var g = Glide.with(requireContext())
                           g.load(m.url)
                               .apply(requestOptions)
                               .into(it)
                       }

                    }

                }
                BPMediaItemType.VIDEO -> {

                  // durationLabel is destructured into the label text and the length in
                  // milliseconds.
                  val (value, duration) = m.durationLabel

                    binding?.controls?.text?.text = value
                    durationMillis = duration

                    // the duration text is shown only for videos past the length limit
                    durationMillis?.let { duration ->
                        if (duration > 20999L) {
                            binding?.durationText?.let { ViewUtils.setVisible(it)}
                        }
                        else {
                            binding?.durationText?.let { ViewUtils.setGone(it)}
                        }
                    }

                    binding?.controls?.progress?.let { ViewUtils.setVisible(it)}
                    binding?.thumbnail?.let { ViewUtils.setVisible(it)}
                    // Tapping the thumbnail chooses the item through onPrimaryAction. Tapping the
                    // card below only toggles playback.
                    binding?.thumbnail?.setOnClickListener { onPlayClicked(it)   }

                    setupPlayer()


                    binding?.card?.setOnClickListener { onPreviewClicked(it)  }


                }
                else -> {
                    // Other types only hide the progress control. Nothing is loaded into the card.
                    binding?.controls?.progress?.let { ViewUtils.setGone(it)}
                }
            }


        }
    }

    companion object {

        fun newInstance(model: MediaItem): AttachMediaFragment {
            val m = AttachMediaFragment()
            val args = Bundle().apply {
                // Uses the same key that onCreate reads back.
                putSerializable("arg_media_model", model)
            }
            m.arguments = args
            return m
        }
    }
}
