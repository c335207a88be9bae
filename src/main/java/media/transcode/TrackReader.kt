/*
 * Read view over optional video and audio values; every derived getter, the iterator (video first,
 * then audio) and size are built from has and get alone.
 */
package media.transcode

import track.TrackType

internal interface TrackReader<T : Any> : Iterable<T> {
    fun has(type: TrackType): Boolean
    fun get(type: TrackType): T

    fun hasVideo(): Boolean = has(TrackType.VIDEO)
    fun hasAudio(): Boolean = has(TrackType.AUDIO)

    fun getVideo(): T = get(TrackType.VIDEO)
    fun getAudio(): T = get(TrackType.AUDIO)

    override fun iterator(): Iterator<T> = listOfNotNull(getVideoOrNull(), getAudioOrNull()).iterator()

    /**
     * get is called only when has is true, otherwise null.
     */
    fun getOrNull(type: TrackType): T? = takeIf { has(type) }?.get(type)
    fun getVideoOrNull(): T? = getOrNull(TrackType.VIDEO)
    fun getAudioOrNull(): T? = getOrNull(TrackType.AUDIO)

    val size: Int get() = listOfNotNull(getVideoOrNull(), getAudioOrNull()).size
}
