/*
 * Shares one VideoPlayer across a list of URLs and exposes it through one StateFlow per index, so
 * that only the current index's flow holds the player. setUrls must supply the list before
 * setCurrentIndex or getVideoPlayerFlow can return anything but empty flows. setCurrentIndex
 * creates the player once, then reloads and restarts it for each new index. releasePlayers empties
 * every flow and frees the player, and the next setCurrentIndex builds a new one.
 */
package player.video

import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.logging.Logger

class VideoPlayerManager(
    private val videoPlayerFactory: VideoPlayerFactory
) : PlayerManager {

    companion object {
        private val TAG = VideoPlayerManager::class.java.simpleName
    }

    /**
     * Flows are created on first request and kept; they outlive changes to the URL list and are
     * only emptied, never removed.
     */
    private val playersByIndex = mutableMapOf<Int, MutableStateFlow<VideoPlayer?>>()
    /**
     * The single player reused for every index; it is null before the first valid setCurrentIndex
     * and after releasePlayers.
     */
    private var cachedPlayer: VideoPlayer? = null
    private var currentIndex = 0
    private var urls: List<String> = emptyList()
    /**
     * Passed to each new player and to every loadUrl; only this class can change it.
     */
    var timeLimit: Long? = 5000
        private set

    private fun createPlayer(url: String, playWhenReady: Boolean): VideoPlayer {
        val uri = Uri.parse(url)
        // Every player created here restarts at the end of playback and uses the current
        // timeLimit.
        return videoPlayerFactory.create(
            uri = uri,
            audioConfiguration = VideoPlayerRequest(true),
            playbackConfiguration =
                PlaybackConfiguration(
                    VideoSource.Restart,
                    playWhenReady,
                    timeLimit
                )
        )
    }

    private fun isValidIndex(index: Int): Boolean {
        return index >= 0 && index < urls.size
    }

    override fun setUrls(urls: List<String>) {
        if (urls != this.urls) {
            Logger.log("$TAG setUrls urls != this.urls")
            this.urls = urls
        } else {
            Logger.log("$TAG setUrls urls == this.urls")
            this.urls = urls
        }
    }

    override fun setCurrentIndex(index: Int, playWhenReady: Boolean) {
        Logger.log("$TAG onCurrentIndex: $index, playWhenReady: $playWhenReady" +
                " cachedPlayer = $cachedPlayer")
        // Out-of-range indexes are ignored without changing currentIndex: with 3 URLs, index 3 or
        // -1 returns here.
        if (!isValidIndex(index)) return
        currentIndex = index
        val playerFlow = playersByIndex.getOrPut(index) { MutableStateFlow(null) }
        if (cachedPlayer == null) {
            cachedPlayer = createPlayer(urls[index], playWhenReady)
        } else {
            // Reuse loads the new URL and then rewinds, so the player starts at 0 and plays only
            // if playWhenReady.
            cachedPlayer?.let {
                it.loadUrl(urls[currentIndex], timeLimit)
                it.restart(playWhenReady)
            }
        }
        playerFlow.value = cachedPlayer

        // Clear the player from all other index flows
        val playerIndexesToClear = playersByIndex.keys
            .filter { it != index }
        // Emptying the other flows means a view bound to a previous index stops seeing the shared
        // player.
        for (i in playerIndexesToClear) {
            playersByIndex[i]?.value = null
        }
    }

    override fun getVideoPlayerFlow(index: Int): StateFlow<VideoPlayer?> {
        // An out-of-range index gets a fresh flow that is not stored, so it stays null: with 3
        // URLs, index 5 never receives a player.
        val flow = if (index in urls.indices) {
            playersByIndex.getOrPut(index) { MutableStateFlow(null) }
        } else {
            MutableStateFlow(null)
        }
        Logger.log("$TAG getVideoPlayerFlow index = $index")
        return flow
    }

    override fun getUrlAt(index: Int): String {
        return if (index >= urls.size) ""
        else urls[index]
    }

    override fun getPlayer(index: Int): VideoPlayer? {
        return null
    }

    override fun releasePlayers() {
        Logger.log("$TAG releasePlayers")
        // Flows are emptied first, so no flow still offers the player once it is released.
        for (item in playersByIndex.values) {
            item.value = null
        }
        cachedPlayer?.release()
        cachedPlayer = null
    }

    override fun onVideoPlayerAction(videoPlayerAction: VideoPlayTrigger) {
        Logger.log("$TAG onVideoPlayerAction videoPlayerAction = $videoPlayerAction")
        when (videoPlayerAction) {

            VideoPlayTrigger.VideoPlayTriggerType -> {
                // Reloads and restarts the current index's URL with autoplay on.
                setCurrentIndex(currentIndex, true)
            }

            else -> {
                Logger.log("HomeVideoPlayerManager received unknown action: $videoPlayerAction")
            }
        }
    }
}
