/*
 * Pairs a video URL with its actId for one list row.
 */
package co.lanvevio.lanvevio.ui.main.fragment

data class VideoItem(
    val videoUrl: String,
    val actId: String
)
