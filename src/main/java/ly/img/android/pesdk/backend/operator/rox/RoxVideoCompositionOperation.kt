/*
 * Renders the frame of a video composition that matches the current playback or export time into a
 * GL framebuffer texture. doOperation looks up the current part and the following part and loads
 * them into two alternating VideoPartTexture slots, so the next part can be seeked before playback
 * reaches it. The result is then drawn or bound at the requested size. A fair ReentrantLock guards
 * the buffers and the loading flag, and resetRender uses the same lock. Export time comes from a
 * frame counter advanced by onFrameAdvance and cleared by onFrameReset, while preview time comes
 * from the video state's clock; audio follows editor, export and composition state through a
 * lazily created player.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Color
import android.graphics.Matrix
import android.opengl.GLES20.GL_LINEAR
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import request.OperationRequest
import math.clampVideoTime
import geometry.MatrixPool
import geometry.MultiRect
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.roundToNextStep
import opengl.GlLateInit
import textures.GlBaseTexture
import textures.GlFrameBufferTexture
import textures.GlTexture
import video.VideoFrame
import video.VideoFrame.Companion.getFrameTime

open class RoxVideoCompositionOperation : RoxGlOperation() {

    /**
     * Texture that also remembers which VideoFrame it was assigned, tying the frame to the texture
     * through the frame's key.
     */
    inner class VideoPartTexture : GlBaseTexture() {

        private var video: VideoFrame? = null

        init {
            setFilter(GL_LINEAR)
        }

        override fun reset() {
            super.reset()
            setVideo(null)
        }

        fun getVideo(): VideoFrame? {
            val currentVideo = video
            // A stored frame counts only while its frameKey still equals the texture's key; on a
            // mismatch the texture reports no video.
            if (currentVideo != null && currentVideo.frameKey == textureKey) {
                return currentVideo
            }
            return null
        }

        fun setVideo(video: VideoFrame?) {
            this.video = video
            // Passing null clears only the stored reference and leaves textureKey unchanged.
            if (video != null) {
                textureKey = video.frameKey
            }
        }

    }

    private val loadState by lazy { stateHandler.getStateByClass(LoadState::class.java) }
    private val videoState by lazy { stateHandler.getStateByClass(VideoState::class.java) }
    private val trimSettings by lazy { stateHandler.getStateByClass(TrimSettings::class.java) }
    private val editorShowState by lazy { stateHandler.getStateByClass(EditorShowState::class.java) }
    private val editorSaveState by lazy { stateHandler.getStateByClass(EditorSaveState::class.java) }
    private val videoCompositionSettings by lazy { stateHandler.getStateByClass(VideoCompositionSettings::class.java) }
    private val saveSettings by lazy { stateHandler.getStateByClass(SaveSettings::class.java) }

    /**
     * The player is built only when create() is called and is released through release() when the
     * reference is destroyed; it loops its source endlessly.
     */
    private val audioPlayerRef = SingletonReference(
        onDispose = { it.release() },
        onCreate = {
            AudioSourcePlayer(
                stateHandler = stateHandler,
                gainKey = AudioCompositionPCMData(stateHandler),
                infiniteLoop = true,
                printLogging = true
            )
        }
    )

    /**
     * The last parts handed to the buffers, so a buffer is reassigned only when the part actually
     * changes.
     */
    private var lastNextFrame: VideoFrame? = null
    private var lastFrame: VideoFrame? = null
    private var lastRequestTime: Long = 0
    private var hasActivePart = false

    private val resultTexture by GlLateInit {
        GlFrameBufferTexture(1, 1).apply {
            setFilter(GL_LINEAR)
        }
    }

    // Two textures alternate: one shows the current part, the other preloads the next one.
    private val videoTextureBuffer by GlLateInit {
        arrayOf(
            VideoPartTexture(),
            VideoPartTexture()
        )
    }

    /**
     * Export clock in nanoseconds, rebuilt from frameIndex and the frame rate in onFrameAdvance.
     */
    private var frameTimeNano = 0L
    private var frameIndex = 0
    /**
     * Makes the export path reassign the current part even when it equals lastFrame, for example
     * after the GL context is released.
     */
    private var forceFrameUpdate = true

    private var loadingStarted = false
    private var bufferIndex: Int = 0

    private fun setBufferIndex(index: Int) {
        // "and 1" keeps the index at 0 or 1, so 2 becomes 0 and 3 becomes 1. An empty composition
        // stores -1, and doOperation returns before it touches the buffers in that case.
        bufferIndex = if (videoCompositionSettings.parts.isEmpty()) -1 else index and 1
    }

    private fun setCurrentFrame(currentFrame: VideoFrame) {
        // If the next buffer already preloaded this part, the two slots swap roles (index 0
        // becomes 1) instead of loading the part again.
        if (currentBuffer.getVideo() != currentFrame && nextBuffer.getVideo() == currentFrame) {
            this.setBufferIndex(bufferIndex + 1)
        }
        if (currentBuffer.getVideo() != currentFrame) {
            currentBuffer.setVideo(currentFrame)
        }
    }

    private val currentBuffer
        get() = videoTextureBuffer[bufferIndex]

    /**
     * The other slot of the pair: index 0 gives 1 and index 1 gives 0.
     */
    private val nextBuffer
        get() = videoTextureBuffer[(bufferIndex + 1) and 1]

    /**
     * Fair lock: waiting threads acquire it in arrival order.
     */
    private val renderLock = ReentrantLock(true)
    private val isExporting: Boolean
        get() = editorSaveState.isExporting

    private fun updateAudioState(calledFromPlayAction: Boolean = false) {
        val editorIsStarted: Boolean = editorShowState.isStarted
        val isCompositionEmpty: Boolean = videoCompositionSettings.parts.isEmpty()

        // The player is created only by a play action, outside headless rendering and export,
        // before the editor has started, and with at least one part; a started editor or an empty
        // composition destroys it, and any other case keeps whatever player exists.
        if (calledFromPlayAction && !isHeadlessRendered && !isExporting && !editorIsStarted && !isCompositionEmpty) {
            audioPlayerRef.create()
        } else if (editorIsStarted || isCompositionEmpty) {
            audioPlayerRef.forceDestroy()
        }

        audioPlayerRef.read {
            it.ifExists?.let { audioPlayer ->
                val isActuallyPlaying = videoState.isPlaying && !videoState.isSeeking && !isExporting

                if (isActuallyPlaying) {
                    if (!audioPlayer.isPlaying()) {
                        audioPlayer.play()
                    }
                } else {
                    if (videoState.isSeeking) {
                        audioPlayer.pause()
                    } else {
                        audioPlayer.stop()
                    }
                }
            }
        }
    }

    open fun onPlay() {
        updateAudioState(true)
        // Pressing play while a part is active restarts the composition from time zero.
        if (hasActivePart && !isExporting) {
            videoState.seekTo(0L)
        }
    }

    fun resetRender() {
        renderLock.withLock {
            currentBuffer.reset()
            nextBuffer.reset()
            loadingStarted = false
        }
    }

    private fun notifyCurrentFrame() {
        currentBuffer.getVideo()?.let {
            if (currentBuffer.isLoaded()) {
                videoState.showFrame(it)
            }
        }
    }

    override fun doOperation(requested: OperationRequest): GlTexture? =
        if (videoCompositionSettings.parts.isEmpty()) {
            hasActivePart = false
            null
        } else renderLock.withLock {
            // Readiness and preload notifications fire once, on the first render whose current
            // buffer still needs an update; resetRender clears the flag so they can fire again.
            if (!loadingStarted && currentBuffer.needsUpdate) {
                loadingStarted = true
                videoState.onVideoReady()
                loadState.notifySourcePreloaded()
            }

            if (requested.isPlayback) {
                hasActivePart = true

                // Snaps the time to a step of 1000, so nearby requests resolve to the same part
                // lookup.
                val roundedTime = roundToNextStep(
                    playbackTime,
                    1000L
                )
                // A single video set in videoState overrides the composition lookup for both
                // current and next, which leaves next equal to current and skips preloading.
                val currentVideoFrame = videoState.video ?: videoCompositionSettings
                    .getPartAt(
                        time = roundedTime,
                        autoWrap = true,
                        isSeeking = videoState.isSeeking
                    ) ?: return null

                // offset = 1 asks for the part after the current one; when there is none, the
                // current frame is used and no preload happens.
                val nextVideoFrame = videoState.video ?: videoCompositionSettings
                    .getPartAt(
                        time = roundedTime,
                        offset = 1,
                        autoWrap = true,
                        isSeeking = videoState.isSeeking
                    ) ?: currentVideoFrame

                lastRequestTime = roundedTime

                if (currentVideoFrame != lastFrame) {
                    setCurrentFrame(currentVideoFrame)
                    lastFrame = currentVideoFrame
                }

                // Preload the following part only when it differs from the current one and was not
                // already preloaded, seeking it to its start clamped with the trim offset.
                if (currentVideoFrame != nextVideoFrame && nextVideoFrame != lastNextFrame) {
                    if (nextBuffer.getVideo() != nextVideoFrame) {
                        nextBuffer.setVideo(nextVideoFrame)
                    }
                    nextBuffer.seekTo(
                        clampVideoTime(
                            nextVideoFrame.startTime,
                            nextVideoFrame.getFrameTime(frameOffset)
                        ),
                        onlyIfNeeded = false
                    )
                    lastNextFrame = nextVideoFrame
                }

                val currentFrameTime = currentVideoFrame.getFrameTime(roundedTime)

                // The shown time is the rounded time minus the trim offset, snapped to a whole
                // frame at the active frame rate.
                videoState.presentationTime = VideoSource.durationSnapToFrame(
                    roundedTime - frameOffset, getFrameRate()
                )

                currentBuffer.seekTo(
                    seekTime = currentFrameTime,
                    onlyIfNeeded = false
                )

                notifyCurrentFrame()
            } else {
                // Without wrapping, a time past the end of the composition finds no part, and the
                // state is marked not ready.
                val videoPart = videoCompositionSettings.getPartAt(
                    time = playbackTime,
                    autoWrap = false
                )
                if (videoPart != null) {
                    hasActivePart = true

                    if (videoPart != lastFrame || forceFrameUpdate) {
                        forceFrameUpdate = false
                        currentBuffer.setVideo(videoPart)
                        lastFrame = videoPart
                    }

                    val currentFrameTime = videoPart.getFrameTime(playbackTime)

                    // Ready when a frame exists just before the requested time; parts that are not
                    // last are reported ready regardless.
                    val hasFrame = currentBuffer.hasFrameAt(currentFrameTime - 1)
                    videoState.ready = hasFrame || !videoPart.isLast
                    videoState.presentationTime = frameTimeNano
                } else {
                    videoState.ready = false
                }
            }

            resultTexture.setSize(requested.width, requested.height)

            // In playback, when the current buffer needs no update, nothing new is drawn and the
            // result texture is only bound and unbound.
            if (requested.isPlayback && !currentBuffer.needsUpdate) {
                try {
                    resultTexture.bind(true, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    resultTexture.unbind()
                }
            } else {
                val rect = MultiRect.obtainCopy(requested.region)
                val srcToDst = MatrixPool.obtain()

                // A rotation of 90 or 270 degrees swaps the buffer's width and height for the fit.
                val rotatePart = currentBuffer.rotation % 180 != 0

                val fitRect = MultiRect.fit(
                    MultiRect.obtain(),
                    loadState.imageSize.width,
                    loadState.imageSize.height,
                    if (rotatePart) {
                        currentBuffer.height
                    } else {
                        currentBuffer.width
                    },
                    if (rotatePart) {
                        currentBuffer.width
                    } else {
                        currentBuffer.height
                    },
                    false
                ).apply {
                    // The texture is cropped. We need to fit the crop result!
                    val widthScaleFactor = width / currentBuffer.width
                    val heightScaleFactor = height / currentBuffer.height
                    // Shrinks the fit rect by the crop scaled into fit space. For example, a fit
                    // width of 500 over a texture width of 1000 gives a factor of 0.5, so a
                    // cropLeft of 100 moves left inward by 50.
                    top += currentBuffer.cropTop * heightScaleFactor
                    left += currentBuffer.cropLeft * widthScaleFactor
                    right -= currentBuffer.cropRight * widthScaleFactor
                    bottom -= currentBuffer.cropBottom * heightScaleFactor
                }

                // Maps the editor's image bounds onto the cropped fit rect, then carries the
                // requested region through the same matrix into texture space.
                srcToDst.setRectToRect(
                    editorShowState.imageBounds,
                    fitRect,
                    Matrix.ScaleToFit.CENTER
                )
                fitRect.recycle()

                srcToDst.mapRect(rect)
                srcToDst.recycle()

                resultTexture.drawTexture(
                    currentBuffer,
                    rect,
                    backgroundColor = Color.BLACK
                )

                rect.recycle()
            }
            flagAsDirty()

            // The texture starts at 1x1, so nothing is returned until both sides are larger than
            // 1.
            return resultTexture.takeIf {
                it.height > 1 && it.width > 1
            }
        }

    private val estimatedMemoryFactor = 1.0f
    override val estimatedMemoryConsumptionFactor: Float
        get() = estimatedMemoryFactor

    /**
     * Rebuilds the export counter from the current presentation time, so frame stepping continues
     * from the frame already shown.
     */
    override fun glSetup(): Boolean {
        val result = super.glSetup()
        frameTimeNano = videoState.presentationTime
        frameIndex = VideoSource.durationInNanoToFrame(frameTimeNano, getFrameRate())
        videoState.ready = true

        updateAudioState(true)

        return result
    }

    override fun onOperatorReleased() {
        // Nothing is released when the operator was never set up.
        if (needSetup) return

        try {
            audioPlayerRef.forceDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            currentBuffer.releaseTexture()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            nextBuffer.releaseTexture()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRelease() {
        super.onRelease()

        if (needSetup) return

        try {
            audioPlayerRef.forceDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            currentBuffer.releaseGlContext()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            nextBuffer.releaseGlContext()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // After the GL context is released, the next export render must reassign its part to the
        // buffer.
        forceFrameUpdate = true
    }

    open fun onPlaybackUpdate() {
        updateAudioState()
    }

    open fun onFrameRefresh() {
        if (hasActivePart && !isExporting) {
            // Reassigning the same video writes its frameKey back into the texture's key.
            currentBuffer.setVideo(currentBuffer.getVideo())
            updateAudioState()
        }
    }

    open fun onPreviewStart() {
        if (hasActivePart && !editorShowState.isStarted) {
            forceFrameUpdate = false
            videoState.ready = true
            videoState.presentationTime = 0
            flagAsDirty()
        }
    }

    /**
     * Uses the export frame rate unless it is -1, then the source's frame rate, then 60. Save
     * settings that are not video settings give 1.0.
     */
    private fun getFrameRate(): Double {
        val settings = saveSettings
        return if (settings is VideoEditorSaveSettings) {
            val targetFrameRate = settings.exportFrameRate
            when {
                targetFrameRate != -1 -> targetFrameRate.toDouble()
                else -> loadState.videoSource?.fetchFormatInfo()?.frameRate ?: 60.0
            }
        } else {
            1.0
        }
    }

    private val playbackTime: Long
        get() = if (isExporting) {
            // During export, the counter time is shifted by the trim start so that frame 0 maps to
            // the trimmed start.
            frameTimeNano + trimSettings.startOffset
        } else {
            videoState.clockTime
        }

    private val frameOffset: Long
        get() = if (videoState.video == null) trimSettings.startOffset else 0L

    open fun onFrameAdvance() {
        if (!hasActivePart) return

        // The post-increment means the first advance computes the time for frame 0, which is 0.
        frameTimeNano = VideoSource.framesDurationInNano(frameIndex++, getFrameRate())
        flagAsDirty()
    }

    open fun onFrameReset() {
        if (!hasActivePart) return

        // Restarts export at frame 0 and forces the part to be reassigned on the next render.
        frameIndex = 0
        frameTimeNano = 0L
        forceFrameUpdate = true
        flagAsDirty()
    }
}
