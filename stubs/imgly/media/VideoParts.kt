/* Stands in for the video parts of the img.ly editor SDK. */
package media

import ly.img.android.pesdk.backend.decoder.VideoSource

/** A part of the edited video: its source and where it lies, in nanoseconds. */
interface VideoFrame {
    val videoSource: VideoSource
    val startTime: Long
    val endTime: Long
    fun addListener(listener: VideoPartListener)
    fun removeListener(listener: VideoPartListener)
}

/** Told when a video part changes. */
interface VideoPartListener {
    fun onVideoPartChanged(part: VideoFrame)
}
