package media.transcode

import track.TrackType

internal interface TrackWriter<T : Any> : TrackReader<T> {
    /**
     * In TrackValues a null value clears the track, so has() then reports false.
     */
    operator fun set(type: TrackType, value: T?)

    fun setVideo(value: T?) = set(TrackType.VIDEO, value)
    fun setAudio(value: T?) = set(TrackType.AUDIO, value)

    /**
     * Sets both video and audio tracks.
     * These parameters are nullable to clear the values.
     */
    fun setVideoAndAudio(video: T?, audio: T?) {
        set(TrackType.VIDEO, video)
        set(TrackType.AUDIO, audio)
    }
}
