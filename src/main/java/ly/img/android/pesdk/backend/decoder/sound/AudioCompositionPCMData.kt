/*
 * Produces the mixed PCM audio for a video composition. Each clip's source is decoded through a
 * PCMAudioData that is created on demand and cached per clip under a fair lock. The audio overlay
 * track is held in a single reference tied to the overlay settings. Reads take the composition
 * settings' read lock and map the requested sample index into each clip's own index range through
 * its start, end and shift times. release frees the mix buffer, the overlay source and every
 * cached clip source.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.util.Log
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import audio.SoundMixer
import composition.CompositionClip
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBinder
import ly.img.android.pesdk.utils.ConditionalCache
import ly.img.android.pesdk.utils.IPCMAudioData
import ly.img.android.pesdk.utils.PCMAudioData
import ly.img.android.pesdk.utils.PCMAudioData.Companion.nanoTimeToSampleIndex
import ly.img.android.pesdk.utils.SingletonReference

open class AudioCompositionPCMData(
    override var stateHandler: StateHandler,
    autoPreBuffer: Boolean = false
) : IPCMAudioData, StateHandlerBinder {


    val videoCompositionSettings: VideoCompositionSettings by lazy { stateHandler[VideoCompositionSettings::class.java] }
    val audioOverlaySettings: AudioOverlaySettings by lazy { stateHandler[AudioOverlaySettings::class.java] }
    val trimSettings: TrimSettings by lazy { stateHandler[TrimSettings::class.java] }
    private val pcmCaches = HashMap<Any, PCMAudioData>()
    private val cachesLock = ReentrantLock(true)

    val audioOverlay: AudioTrackAsset?
        get() = audioOverlaySettings.audioOverlay

    /**
     * Built from three lambdas: a check comparing the held data's source with the current overlay
     * source, a release action, and a factory that returns null when no overlay is set.
     */
    private val audioOverlayPcm = SingletonReference(
        { data -> data?.source != audioOverlay?.audioSource },
        { data -> data?.release() },
        { audioOverlay?.audioSource?.let { PCMAudioData(it, autoPreBuffer) } }
    )
    /**
     * Scratch array that readData decodes each source into before mixing it into the output
     * buffer.
     */
    private var mixBufferCache = ConditionalCache<ShortArray>()
    private fun firstIndex(entry: CompositionClip, sampleRate: Int): Long {
        return nanoTimeToSampleIndex(entry.startTime, sampleRate)
    }

    private fun lastIndex(entry: CompositionClip, sampleRate: Int): Long {
        return nanoTimeToSampleIndex(entry.endTime, sampleRate)
    }

    private fun indexShiftOf(entry: CompositionClip, sampleRate: Int): Long {
        return nanoTimeToSampleIndex(entry.shift, sampleRate)
    }

    /**
     * Clips are HashMap keys, so two clips that compare equal share one decoder. The lock keeps
     * concurrent callers from creating two decoders for the same clip.
     */
    private fun getPcm(entry: CompositionClip): PCMAudioData {
        cachesLock.withLock {
            var cache = pcmCaches[entry]
            if (cache == null) {
                Log.i("audio", "create PCM fetch this ${entry.source.fetchMetadata().title}")
                cache = PCMAudioData(entry.source)
                pcmCaches[entry] = cache
            }
            return cache
        }
    }


    override fun bindStateHandler(stateHandler: StateHandler) {
        super.bindStateHandler(stateHandler)
    }

    /**
     * Drops every cached clip source under the lock, so the next getPcm call for any clip creates
     * a fresh one.
     */
    protected fun clearUnusedPcmCache() {
        cachesLock.withLock {
            pcmCaches.clear()
        }
    }

    override fun close() {
        super.close()
    }

    /**
     * Result is the lowest fill rate across the clips that have not ended and the overlay.
     * Starting from 1f means an empty composition without an overlay reports 1.
     */
    override fun getBufferFillRate(nanoLength: Long, nanoTime: Long, sampleRate: Int): Float {

        return videoCompositionSettings.readLock {
            val list = videoCompositionSettings.getClips()

            var min = 1f
            val startIndex = nanoTimeToSampleIndex(nanoTime, sampleRate)

            list.forEach { entry ->
                val entryIndex = startIndex - indexShiftOf(entry, sampleRate)
                val startEntryIndex = firstIndex(entry, sampleRate)
                if (entryIndex < lastIndex(entry, sampleRate)) {
                    min = min.coerceAtMost(
                        getPcm(entry).getBufferFillRate(
                            nanoLength,
                            entryIndex.coerceAtLeast(startEntryIndex),
                            sampleRate
                        )
                    )
                }
            }

            val overlayOffset = nanoTimeToSampleIndex(audioOverlaySettings.offsetTime, sampleRate)
            audioOverlayPcm.value?.let {
                min = min.coerceAtMost(
                    it.getBufferFillRate(nanoLength, (startIndex - overlayOffset).coerceAtLeast(0L), sampleRate)
                )
            }
            min
        }
    }

    override fun readData(
        buffer: ShortArray,
        startIndex: Long,
        sampleRate: Int,
        channelCount: Int
    ): Long {
        val volume = audioOverlaySettings.volume
        val trimStart = trimSettings.trimStart
        videoCompositionSettings.readLock {
            val list = videoCompositionSettings.getClips()

            // Below volume 1, clip audio is mixed and the overlay is blended on top. Otherwise
            // only the overlay is read, straight into the output buffer.
            if (volume < 1f) {
                // Reuse the mix buffer as long as its size matches the output buffer.
                val bufferCache = mixBufferCache._bound
                // Reuse requires an existing array of exactly the output size. A missing cache
                // gives false, which forces a new array.
                bufferCache.reuseCache = mixBufferCache.cache?.let { it.size == buffer.size } ?: false
                var cached = bufferCache.parent.cache
                if (cached == null || !bufferCache.reuseCache) {
                    if (cached != null) {
                        bufferCache.parent.finalize.invoke(cached)
                    }
                    cached = ShortArray(buffer.size)
                    bufferCache.parent.cache = cached
                }
                val localBuff: ShortArray = cached
                list.forEach { item ->
                    val startEntryIndex = firstIndex(item, sampleRate)
                    val endEntryIndex = lastIndex(item, sampleRate)

                    // Example: with a shift of 1000 samples, a first index of 500 and a startIndex
                    // of 2000, entryIndex is 1500. The clip plays only if 1500 also does not
                    // exceed its last index.
                    val entryIndex = startIndex - indexShiftOf(item, sampleRate) + startEntryIndex

                    if (startEntryIndex <= entryIndex && entryIndex <= endEntryIndex) {
                        val pcm = getPcm(item)
                        pcm.readData(localBuff, entryIndex, sampleRate, channelCount)
                        // Each active clip is added into the output in turn, so overlapping clips
                        // sum together.
                        SoundMixer.instance.mix(buffer, localBuff)
                    }
                }
                if (volume >= -1f) {
                    audioOverlayPcm.value?.let {
                        val readPos = startIndex +
                                nanoTimeToSampleIndex(audioOverlaySettings.offsetTime - trimStart, sampleRate)
                        it.readData(localBuff, readPos, sampleRate, channelCount)
                        SoundMixer.instance.blend(buffer, localBuff, volume)
                    }
                }

            } else {
                audioOverlayPcm.value?.let {
                    val readPos =
                        startIndex + nanoTimeToSampleIndex(audioOverlaySettings.offsetTime - trimStart, sampleRate)
                    it.readData(buffer, readPos, sampleRate, channelCount)
                }
            }
        }
        // Advances by frames, not samples. For example, a 2048-short stereo buffer moves the
        // position 1024 frames ahead.
        return startIndex + buffer.size / channelCount
    }

    /**
     * Frees the mix buffer, forces the overlay source to be destroyed, then releases each cached
     * clip source before emptying the map.
     */
    override fun release() {
        mixBufferCache.release()

        audioOverlayPcm.forceDestroy()
        pcmCaches.forEach {
            it.value.release()
        }
        pcmCaches.clear()
    }
}
