package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import composition.VideoFrame
import composition.VideoPart
import composition.VideoPartListener
import delegates.WeakBind
import license.sdk.Feature
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.WeakCallSet
import ly.img.android.pesdk.utils.clamp
import ly.img.android.pesdk.utils.floorMod

/**
 * [StateModel] to describe a video composition.
 */
open class VideoCompositionSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    private var pendingUpdate = false

    /**
     * [VideoState] to determine the total video duration.
     */
    private val videoState by lazy { getStateOfClass(VideoState::class.java) }

    /**
     * [TrimSettings] used to determine trimmed video times.
     */
    private val trimSettings by lazy { getStateOfClass(TrimSettings::class.java) }

    /**
     * The delegate's read and write hooks take partListLock, so its access is serialized with the
     * part lookups.
     */
    private val videosValue: DataSourceArrayList<VideoFrame> by SettingDelegate(
        value = DataSourceArrayList<VideoFrame>(true),
        clazz = DataSourceArrayList::class.java,
        revertStrategy = RevertStrategy.NONE,
        isImportant = true,
        onAcquireRead = { acquirePartListReadLock() },
        onReleaseRead = { releasePartListReadLock() },
        onAcquireWrite = { acquirePartListWriteLock() },
        onReleaseWrite = { releasePartListWriteLock() },
    )

    /**
     * Fair lock. It is reentrant, so getPart may call findPartIndexAt while already holding the
     * read lock.
     */
    private val partListLock = ReentrantReadWriteLock(true)

    private fun acquirePartListWriteLock() {
        partListLock.writeLock().lock()
    }

    private fun releasePartListWriteLock() {
        partListLock.writeLock().unlock()
    }

    fun acquirePartListReadLock() {
        partListLock.readLock().lock()
    }

    fun releasePartListReadLock() {
        partListLock.readLock().unlock()
    }

    protected fun markPendingUpdate() {
        pendingUpdate = true
    }

    /**
     * A list of video parts that make up this composition.
     *
     * Since the introduction of video compositions, you should **never** cast this to
     * [MutableList] and modify it! Instead, use VESDK SDK functions to add, remove and move
     * parts within a composition.
     */
    val parts: List<VideoFrame> get() = videosValue

    /**
     * Returns the index of the part at [seekTime] shifted by [offset], or -1 if there is none.
     */
    private fun findPartIndexAt(
        seekTime: Long,
        offset: Int,
        loop: Boolean,
        ignoreTrimming: Boolean,
    ): Int = partListLock.read {
        var globalTime = 0L
        val trimStart = if (ignoreTrimming) 0L else trimSettings.startTime
        // A negative trim end means no end is set, and the whole composition duration is used
        // instead. onUpdateVideoTime resets it to -1 for that reason.
        val trimEnd = trimSettings.endTime.takeUnless { ignoreTrimming || it < 0L } ?: getDuration()

        // With loop, the seek time wraps into the trim window, e.g. trim 2s..10s and seekTime 13s
        // gives (11 % 8) + 2 = 5s. The span is at least 1 so an empty window cannot divide by
        // zero.
        val targetTime = if (loop) {
            val span = (trimEnd - trimStart).coerceAtLeast(1L)
            ((seekTime - trimStart) % span + span) % span + trimStart
        } else {
            if (trimStart <= seekTime && seekTime <= trimEnd) {
                seekTime
            } else {
                // This returns from findPartIndexAt itself. The inline read block still releases
                // the read lock on the way out.
                return -1
            }
        }
        var index = -1
        var firstInRange = -1
        var lastInRange = -1

        // globalTime is the start of part i on the composition timeline. index ends up as the last
        // part starting at or before targetTime. firstInRange is the first part reaching
        // trimStart, and lastInRange is the last part starting at or before trimEnd.
        parts.forEachIndexed { i, part ->
            if (part.endTime >= trimStart && firstInRange == -1) {
                firstInRange = i
            }
            if (globalTime <= trimEnd) {
                lastInRange = i
            }
            if (globalTime <= targetTime) {
                index = i
            }

            globalTime += part.length
        }

        index = if (index < 0) {
            // No part starts at or before the target, which includes an empty list.
            return -1
        } else if (loop) {
            ((index + offset - firstInRange) floorMod (lastInRange - firstInRange + 1).coerceAtLeast(1)) + firstInRange
        } else {
            index + offset
        }

        if (firstInRange > index || index > lastInRange) {
            -1
        } else {
            index
        }
    }

    /**
     * Video duration in [NanoSeconds].
     */
    fun getDuration(): Long = (parts.lastOrNull()?.endTime ?: 0L) - (parts.firstOrNull()?.prevItemEnd
        ?: 0L)

    /**
     * Sometimes there is the need to know what part of the composition what part is active at a certain time.
     * VESDK implements two different requests for a [VideoFrame].
     *
     * To get the [VideoFrame] as it was stacked you have to set [ignoreTrimming] to true:
     * ```Kotlin
     *   composition.getPart(timeEnd, ignoreTrimming = true)    // should give you the last video frame
     * ```
     * If you want to ignore trimming in the request,
     * but for some reason, the result should be as it would be inside the trimming,
     * you can use [loop]. This will make the result overflow to the parts after or before.
     *
     * Negative and also to high offset does work here. It will just loop on the trim side:
     * ```Kotlin
     *   composition.getPart(timeBefore, ignoreTrimming = true, offset = -1, loop = true)    // will give the last frame
     * ```
     *
     * @param seekTime The global timeline time-stamp in [NanoSeconds].
     * @param offset Relative to the VideoFrame if you want to get the next or previous VideoFrame.
     * @param loop If the offset overflows it starts to loop after the end.
     * @param ignoreTrimming ignore trimming filter during search.
     * @return The [VideoFrame] of the composition at the given time and offset. Can be null if no part was found.
     * @see getDuration
     * @see parts
     */
    fun getPart(
        seekTime: Long,
        offset: Int = 0,
        loop: Boolean = false,
        ignoreTrimming: Boolean = false
    ): VideoFrame? = partListLock.read {
        parts.getOrNull(findPartIndexAt(seekTime, offset, loop, ignoreTrimming))
    }

    private class CompositionPartImpl(
        videoPart: VideoPart,
        private val uuid: String = UUID.randomUUID().toString(),
    ) : DataSourceArrayList.ListInfo, Parcelable, VideoFrame {

        /**
         * Reads in the same order writeToParcel writes: the part first, then the uuid.
         */
        constructor(parcel: Parcel) : this(parcel.readParcelable<VideoPart>(VideoPart::class.java.classLoader)!!, parcel.readString()!!)

        private var prevItem: VideoFrame? = null
        private var nextItem: VideoFrame? = null

        /**
         * Neighbours are read under the owning settings' lock. An unbound part reports no
         * neighbours, so it counts as last and its prevItemEnd is 0.
         */
        override fun getNextItem(): VideoFrame? = settings?.partListLock?.read {
            nextItem
        }

        override fun getPrevItem(): VideoFrame? = settings?.partListLock?.read {
            prevItem
        }

        override fun setNextItem(next: Any?) {
            assignNextItem(next as VideoFrame?)
        }

        override fun setPrevItem(prev: Any?) {
            assignPrevItem(prev as VideoFrame?)
        }

        fun assignNextItem(next: VideoFrame?) {
            this.nextItem = next
        }

        fun assignPrevItem(prev: VideoFrame?) {
            this.prevItem = prev
        }
        private val listeners = PartListenerSet()

        private val videoSource: VideoSource = videoPart.videoSource
        private val audioSource: AudioSource = AudioSource.create(videoSource)
        private var startTime: Long = videoPart.startTime
        /**
         * A non-positive duration from the VideoPart falls back to the source format duration, and
         * to 0 if that is unknown.
         */
        private var duration: Long = videoPart.duration.takeIf { it > 0 }
            ?: videoSource.fetchFormatInfo()?.durationInNano ?: 0L

        var settings: VideoCompositionSettings? by WeakBind()

        override fun getVideoSource(): VideoSource = videoSource

        override fun getAudioSource(): AudioSource = audioSource

        override fun getStartTime(): Long = startTime

        override fun getDefaultDuration(): Long =
            videoSource.fetchFormatInfo()?.durationInNano ?: 0L

        override fun getDuration(): Long = duration

        /**
         * duration is the local end timestamp, not a length. Start 1s and duration 4s give a
         * length of 3s. A duration of zero or less uses the whole source duration.
         */
        override fun getLength(): Long = if (duration > 0) duration - startTime else defaultDuration

        override fun getEndTime(): Long = prevItemEnd + length

        override fun isLast(): Boolean = getNextItem() == null

        override fun addListener(listener: VideoPartListener) {
            listeners.add(listener)
        }

        override fun removeListener(listener: VideoPartListener) {
            listeners.remove(listener)
        }

        override fun setDuration(newDuration: Long) {
            duration = newDuration
            notifySettingsChanged()
        }

        override fun setStartTime(newStartTime: Long) {
            startTime = newStartTime
            notifySettingsChanged()
        }

        override fun isDurationChanged(): Boolean {
            return !(startTime == 0L && duration == (videoSource.fetchFormatInfo()?.durationInNano
                ?: 0L))
        }

        private fun notifySettingsChanged() {
            // The composition timing is updated before listeners hear of the change.
            // onUpdateVideoTime uses its default here, so any start or duration edit also resets
            // trimming.
            settings?.onUpdateVideoTime()
            listeners.onPartChanged(this)
        }

        override fun getPrevItemEnd(): Long = getPrevItem()?.endTime ?: 0L

        override fun toGlobalTime(localTime: Long): Long {
            // Example: prevItemEnd 5s, startTime 1s, local 2s gives global 6s.
            return localTime + prevItemEnd - startTime
        }

        override fun toLocalTime(globalTime: Long, clamp: Boolean): Long {
            return (globalTime - prevItemEnd + startTime)
                .let { if (clamp) it.clamp(startTime, duration) else it }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(VideoPart(videoSource, startTime, duration), flags)
            dest.writeString(uuid)
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            // Identity is the uuid, which writeToParcel keeps, so a restored part equals the one
            // it was written from.
            return this === other || uuid == (other as? CompositionPartImpl)?.uuid
        }

        override fun hashCode(): Int {
            return uuid.hashCode()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CompositionPartImpl> =
                object : Parcelable.Creator<CompositionPartImpl> {
                    override fun createFromParcel(source: Parcel): CompositionPartImpl {
                        return CompositionPartImpl(source)
                    }

                    override fun newArray(size: Int): Array<CompositionPartImpl?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        private class PartListenerSet : WeakCallSet<VideoPartListener>(), VideoPartListener {
            override fun onPartChanged(part: VideoFrame) {
                this.forEach { it.onPartChanged(part) }
            }
        }
    }

    private fun onUpdateVideoTime(doTrimReset: Boolean = true) {
        // An empty composition yields a duration of 1.
        videoState.duration = parts.lastOrNull()?.endTime?.minus(1) ?: 1
        if (doTrimReset) {
            trimSettings.startTime = 0
            trimSettings.endTime = -1
        }
        notifyChange("VideoCompositionSettings.VIDEO_START_TIME")
    }

    override fun hasActiveSettings(): Boolean {
        val videoSrc = getStateOfClass(LoadState::class.java).videoSource
        // Active when there are several parts, or when the single part differs from the loaded
        // source or has a changed start or duration.
        return parts.size > 1 || parts.firstOrNull()?.let { it.videoSource != videoSrc || it.isDurationChanged } == true
    }

    final override fun allowsEditing() = hasFeature(Feature.COMPOSITION)

    protected fun updateVideoSource() {
        var currentVideo: VideoFrame?
        acquirePartListReadLock()
        currentVideo = try {
            parts.firstOrNull()
        } finally {
            releasePartListReadLock()
        }

        // Only rebuilds when an update was requested or the list is still empty.
        if (!pendingUpdate && currentVideo != null) return

        // Without a loaded source this returns early and leaves pendingUpdate set for a later
        // call.
        val videoSrc = getStateOfClass(LoadState::class.java).videoSource ?: return
        if (videoSrc.sourceType != VideoSource.SOURCE_TYPE.EMPTY) {
            // A different source replaces the whole list with one part bound to these settings.
            // The same source only has its start and duration reset when they were changed.
            if (currentVideo?.videoSource != videoSrc) {
                partListLock.write {
                    videosValue.clear()
                    videosValue.add(CompositionPartImpl(VideoPart(videoSrc)).apply { settings = this@VideoCompositionSettings })
                }
                notifyChange("VideoCompositionSettings.VIDEO_LIST_CHANGED")
            } else if (currentVideo.isDurationChanged) {
                currentVideo.setStartTime(0L)
                // The source duration makes getLength use the full source duration.
                currentVideo.setDuration(currentVideo.defaultDuration)
            }

            onUpdateVideoTime(false)
        }

        pendingUpdate = false
    }

    override fun refreshLocks() {
        super.refreshLocks()
        val videoSrc = getStateOfClass(LoadState::class.java).videoSource
        if (videoSrc != null && videoSrc.sourceType != VideoSource.SOURCE_TYPE.EMPTY && videosValue.size == 0) {
            videosValue.add(CompositionPartImpl(VideoPart(videoSrc)))
        }
        // Binding happens after the possible add, so the part created just above also gets these
        // settings.
        videosValue.forEach { (it as CompositionPartImpl).settings = this }

        videoState.duration = parts.lastOrNull()?.endTime ?: -1L
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCompositionSettings> =
            object : Parcelable.Creator<VideoCompositionSettings> {
                override fun createFromParcel(source: Parcel): VideoCompositionSettings {
                    return VideoCompositionSettings(source)
                }

                override fun newArray(size: Int): Array<VideoCompositionSettings?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
