/*
 * Map-backed TrackWriter holding one nullable value per track; a null entry counts as absent, so
 * has is false and get throws IllegalArgumentException for it.
 */
package media.transcode

import track.TrackType

private class TrackValues<T : Any>(
    video: T?,
    audio: T?
) : TrackWriter<T> {

    private val values: MutableMap<TrackType, T?> = mutableMapOf(
        TrackType.VIDEO to video,
        TrackType.AUDIO to audio
    )

    override fun has(type: TrackType): Boolean = values[type] != null

    override fun get(type: TrackType): T = requireNotNull(values[type])

    override fun set(type: TrackType, value: T?) {
        values[type] = value
    }
}
