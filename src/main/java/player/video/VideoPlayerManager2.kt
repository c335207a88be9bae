/*
 * Keeps one video player per page index of a paged video list and moves playback as the current
 * page changes. setUrls must come first, because preparing a page reads its URL by index.
 * setCurrentIndex records the direction of travel and pauses the page just left. It releases the
 * page beyond that one, or every other player on reaching page 0. Then it restarts, repoints or
 * creates the player for the new page. Released players are gathered first and dropped from the
 * map in one pass, which also sets each matching flow to null so observers see the player go.
 */
package player.video

import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.Logger2

class VideoPlayerManager2(
    private val videoPlayerFactory: VideoPlayerFactory,
) : PlayerManager {

    private var urls: List<String> = emptyList()
    /**
     * Stays -1 until the first setCurrentIndex, so any first index above 0 counts as moving Down.
     */
    private var currentIndex: Int = -1
    private var direction: Direction = Direction.Down
    /**
     * A page with no entry gets a new player the next time preparePlayer runs for it.
     */
    private val players = mutableMapOf<Int, VideoPlayer?>()
    /**
     * Entries are never removed. Removal only sets the value to null, so collectors stay
     * subscribed to the same flow.
     */
    private val playerFlows = mutableMapOf<Int, MutableStateFlow<VideoPlayer?>>()
    /**
     * Holds players released during one step until removeReleasedPlayers drops them from players.
     * It is emptied on every such pass.
     */
    private val releasedPlayers = mutableSetOf<VideoPlayer?>()
    private val tag = VideoPlayerManager2::class.java.simpleName

    // Number of neighbouring pages paused around the current one
    private val preloadRange = 1

    override fun getPlayer(index: Int): VideoPlayer? {
        return players[index]
    }

    override fun setUrls(urls: List<String>) {
        this.urls = urls
    }

    override fun getVideoPlayerFlow(index: Int): StateFlow<VideoPlayer?> {
        // A flow created before its page has a player starts at null. preparePlayer fills it in
        // when it creates one.
        return playerFlows.getOrPut(index) { MutableStateFlow(players[index]) }
    }

    override fun getUrlAt(index: Int): String = urls.getOrElse(index) { "" }

    override fun releasePlayers() {
        Logger2.info(tag + " releasePlayers")
        for (player in players.values) {
            player?.let { it.release(); releasedPlayers.add(it) }
        }
        removeReleasedPlayers()
    }


    override fun setCurrentIndex(index: Int, checkNetwork: Boolean) {
        Logger2.info(tag + " onCurrentIndex index = $index")

        // Reaching page 0 counts as Up whatever the previous index was. Otherwise a larger index
        // than before means Down.
        direction = if (index == 0) Direction.Up else if (index > currentIndex) Direction.Down else Direction.Up
        currentIndex = index

        // An index outside urls makes urls[index] throw, and that is only logged here. Players
        // already released in this call are still removed below.
        try {
            if (index == 0) {
                releaseOthers()
            } else {
                pauseNeighbors(index)
            }
            // checkNetwork is used as playWhenReady, so it decides whether a restarted or new
            // player starts playing on its own.
            preparePlayer(index, checkNetwork)
        } catch (e: Exception) {
            Logger2.error(tag + " onCurrentIndex error " + e.message)
        }
        removeReleasedPlayers()
    }

    override fun onVideoPlayerAction(
        videoPlayerAction: VideoPlayTrigger,
    ) {
        Logger2.info(tag + " performVideoPlayerAction videoPlayerAction = $videoPlayerAction")
        when (videoPlayerAction) {
            VideoPlayTrigger.Play -> players[currentIndex]?.play()
            VideoPlayTrigger.Pause -> players[currentIndex]?.pause()
            else -> {
                // No action
            }
        }
    }


    private fun createPlayer(url: String, playWhenReady: Boolean): VideoPlayer {
        return videoPlayerFactory.create(
            Uri.parse(url),
            VideoPlayerRequest(true),
            PlaybackConfiguration(
                actionAtEnd = VideoSource.Restart,
                playWhenReady = playWhenReady
            )
        )
    }

    private fun preparePlayer(index: Int, playWhenReady: Boolean) {
        val url = players[index]
        val currentUrl = urls[index]
        if (url != null) {
            // When the URL matches, the loaded media is reused through restart. When it differs,
            // the same player is pointed at the new source.
            if (url.url == currentUrl) {
                players[index]?.restart(playWhenReady)
            } else {
                players[index]?.loadUrl(currentUrl)
            }
        } else {
            players[index] = createPlayer(currentUrl, playWhenReady)
            playerFlows[index]?.value = players[index]
        }
    }

    private fun pauseNeighbors(index: Int) {
        // With preloadRange 1 and index 5: Down pauses 4 and releases 3, while Up pauses 6 and
        // releases 7.
        val neighbors = when (direction) {
            Direction.Up -> (index + 1)..(index + preloadRange)
            Direction.Down -> (index - preloadRange) until index
        }
        val releaseIndex = when (direction) {
            Direction.Up -> index + preloadRange + 1
            Direction.Down -> index - preloadRange - 1
        }

        neighbors.forEach {
            players[it]?.pause()
        }

        players[releaseIndex]?.let { it.release(); releasedPlayers.add(it) }
    }

    private fun releaseOthers() {
        players
            .filterValues { it != null }
            .forEach { (i, player) ->
                if (i != currentIndex) {
                    player?.let { it.release(); releasedPlayers.add(it) }
                }
            }

        removeReleasedPlayers()
    }

    private fun removeReleasedPlayers() {
        // Removal happens here, not in the loops that release players, so players is never changed
        // while those loops iterate over it.
        players.entries.removeIf { entry ->
            (entry.value != null && entry.value in releasedPlayers).also { removed ->
                if (removed) playerFlows[entry.key]?.value = null
            }
        }
        releasedPlayers.clear()
    }
}

/** Which way the list last moved: toward its start (Up) or its end (Down). */
enum class Direction { Up, Down }
