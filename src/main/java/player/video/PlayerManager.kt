/*
 * Contract for a list-wide video controller. setUrls hands it the videos and setCurrentIndex picks
 * the one that plays. Each index can watch getVideoPlayerFlow to learn when it holds a player.
 * getUrlAt and getPlayer read by index, releasePlayers frees the players, and onVideoPlayerAction
 * takes a VideoPlayTrigger.
 */
package player.video

import kotlinx.coroutines.flow.StateFlow

/** Plays the videos of a list, one index at a time. */
interface PlayerManager {
    fun setUrls(urls: List<String>)

    /** Makes index the playing one; playWhenReady false loads it paused. */
    fun setCurrentIndex(index: Int, playWhenReady: Boolean)

    /** The player of an index while it is the current one, else null. */
    fun getVideoPlayerFlow(index: Int): StateFlow<VideoPlayer?>
    fun getUrlAt(index: Int): String
    fun getPlayer(index: Int): VideoPlayer?
    fun releasePlayers()
    fun onVideoPlayerAction(videoPlayerAction: VideoPlayTrigger)
}
