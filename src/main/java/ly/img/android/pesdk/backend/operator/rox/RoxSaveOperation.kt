/*
 * Runs an export a piece at a time inside the render loop. While EditorSaveState reports an
 * export, each pass makes sure a saver exists, runs one chunk of its work, and draws any texture
 * it returns into the preview. It then marks itself dirty until the saver finishes; at that point
 * it notifies the export listener, ends the export, releases the GL render lock and clears the
 * saver. Outside an export it passes the source texture through for the whole stage. Counters in
 * the companion are shared by all instances and decide whether a running saver is set to low
 * priority.
 */
package ly.img.android.pesdk.backend.operator.rox

import androidx.annotation.Keep
import app.media.MediaFormat
import render.RenderRequest
import render.RenderRequestBuilder
import geometry.MultiRect
import geometry.PoolSpec
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverBitmap
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverJPEG
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverVideo
import ly.img.android.pesdk.utils.ThreadUtils
import java.util.concurrent.atomic.AtomicInteger
import ly.img.android.opengl.textures.GlTexture

@Keep
open class RoxSaveOperation : RoxGlOperation() {
    /**
     * Set by onRelease and cleared at the start of the next doOperation, so the saver is told once
     * that the GL context was created again after it was destroyed.
     */
    private var contextLost = false

    private val editorSaveState by lazy {
        stateHandler.getStateModel(EditorSaveState::class.java)
    }

    private val loadState by lazy {
        stateHandler.getStateModel(LoadState::class.java)
    }

    private val saveSettings by lazy {
        stateHandler.getStateModel(SaveSettings::class.java)
    }

    /**
     * Builds a saver only when none is stored, so repeated calls during one export reuse the same
     * one. A video source takes the video path whatever the export type. Other sources choose by
     * export type, and any type other than JPEG or PNG throws.
     */
    private fun initSaver() {
        if (saveState.saver == null) {
            saveState.saver = (
                when {
                    loadState.sourceType == LoadState.SourceType.VIDEO ->
                        try {
                            // Created by reflection so a missing video saver falls back to the bitmap saver
                            RoxSaverVideo::class.java
                                .getConstructor(RoxSaveOperation::class.java)
                                .newInstance(this) as AbstractRoxSaver
                        } catch (e: Exception) {
                            // Used when looking up or calling the video saver's constructor throws
                            // any Exception.
                            RoxSaverBitmap(this)
                        }
                    else -> when (editorSaveState.exportType) {
                        MediaFormat.IMAGE_JPEG -> RoxSaverJPEG(this)
                        MediaFormat.IMAGE_PNG -> RoxSaverBitmap(this)
                        else -> throw RuntimeException("Can not save unknown format")
                    }
                }
            )
        }
    }

    override fun doOperation(requested: RenderRequest): GlTexture? {
        if (contextLost) {
            contextLost = false
            saveState.saver?.onGlContextCreated()
        }
        if (editorSaveState.isExporting) {
            // isStarted limits this setup to the first pass of an export: the GL render lock is
            // taken unless rendering is headless, and then the saver is created.
            if (!isStarted) {
                isStarted = true
                if (!isHeadlessRendered) {
                    ThreadUtils.acquireGlRender()
                }
                initSaver()
            }

            // Low priority needs all three conditions. For example, after onPause (low-priority
            // counter 1) and one acquireBackgroundEncoding (task counter 1), outside export mode
            // this is true. If either counter is 0, it is false. If no saver is stored here, the
            // elvis throws.
            saveState.saver?.let { saver: AbstractRoxSaver ->
                saver.setLowPriority(
                    !showState.isInExportMode()
                            && instancedForceLowPriority.get() > 0
                            && backgroundTaskCount.get() > 0)

                // A null result means there is nothing to preview for this chunk.
                val result = saver.doAChunkOfWork()

                result?.let {
                    showTextureInPreview(it)
                }

                // Clearing the saver last means the next export gets a fresh saver from initSaver.
                if (saver.isFinished()) {

                    saveSettings.getExportListener()?.onFinished()

                    editorSaveState.finishExport()

                    if (isStarted) {
                        isStarted = false
                        if (!isHeadlessRendered) {
                            // Releases the lock only when this operation took it in the setup
                            // step.
                            ThreadUtils.saveReleaseGlRender()
                        }
                    }

                    saveState.saver = (null)

                } else {

                    // Schedules another pass, and that pass runs the next chunk.
                    flagAsDirty()
                }
            } ?: throw RuntimeException("Export Saver lost")
            // During an export this operation yields no texture downstream.
            return null
        } else {

            // Forces full priority and sets the area of interest to the full stage, from (0, 0) to
            // stage width and height.
            val request = RenderRequestBuilder.obtain(requested).apply {
                isLowPriority(false)
                areaOfInterest(
                    MultiRect.obtainSetInt(0, 0,
                        showState.stageWidth,
                        showState.stageHeight)
                )
            }
            val result = requestSourceAsTexture( request )
            // The request is recycled only after the source texture has been produced from it.
            request.recycle()
            return result
        }
    }

    protected override fun getEstimatedMemoryConsumptionFactor() = estimatedMemoryConsumptionFactor

    /**
     * Nothing has to be prepared up front, so setup always reports success.
     */
    protected override fun glSetup(): Boolean {
        return true
    }

    override fun onRebound() {
        super.onRebound()
    }

    override fun onRelease() {
        super.onRelease()
        // Marks the context as lost so the saver can be told it was recreated on the next
        // doOperation.
        contextLost = true
        saveState.saver?.onGlContextDestroyed()
    }

    /**
     * Fetches the same EditorSaveState model as editorSaveState; the current saver is stored on
     * it.
     */
    private val saveState by lazy {
        stateHandler.getStateModel(EditorSaveState::class.java)
    }

    private val showState by lazy {
        stateHandler.getStateModel(EditorShowState::class.java)
    }

    private val screenShape  by ObjectDelegate { GlRect() }
    private val drawToScreenProgram by ObjectDelegate { GlProgramShapeDraw() }

    /**
     * Does nothing without a preview surface. When destRect is null, the stage size is fitted
     * inside the screen rectangle, normalized and set as the shape.
     */
    protected fun showTextureInPreview(texture: GlTexture, destRect: MultiRect? = null) {
        if (showState.getPreviewSurface() != null) {

            val shape = screenShape
            val program = drawToScreenProgram

            if (destRect == null) {
                val scope = PoolSpec.pool.obtain()
                val screenRect = showState.obtainScreenRect()
                scope.getRecycler().setAlsoRecyclable(screenRect)
                scope.track(screenRect)

                val worldRect = MultiRect.obtainFitInside(
                    screenRect.getWidth().toDouble(),
                    screenRect.getHeight().toDouble(),
                    showState.stageWidth.toDouble(),
                    showState.stageHeight.toDouble()
                )
                // Both rectangles are tracked by the scope, and scope.recycle() returns them once
                // the shape has been set.
                scope.getRecycler().setAlsoRecyclable(worldRect)
                scope.track(worldRect)
                worldRect.normalize()

                shape.setShape(worldRect)
                scope.recycle()
            }

            /* drawing it */
            shape.enable(program)
            // The texture is bound between enable and draw, and disable ends the draw on this
            // shape.
            program.setTexture(texture)
            shape.draw()
            shape.disable()
        }
    }

    companion object {
        /**
         * Keeps onPause and onResume balanced, so the low-priority counter rises at most once per
         * pause and falls only after a pause.
         */
        private var paused = false

        /** The editor went to the background: a running export there goes on at low priority. */
        @JvmStatic
        fun onPause() {
            if (!paused) {
                paused = true
                acquireLowPriorityBackgroundEncoding()
            }
        }

        /** The editor is back: an export runs at full priority again. */
        @JvmStatic
        fun onResume() {
            if (paused) {
                paused = false
                releaseLowPriorityBackgroundEncoding()
            }
        }
        /**
         * Shared by every instance and changed atomically, so calls from any thread affect all
         * running exports.
         */
        private val instancedForceLowPriority = AtomicInteger(0)

        private val backgroundTaskCount = AtomicInteger(0)

        /**
         * Signals the Operation that there is a background encoding in progress by
         * incrementing a global counter on call and resetting it via [releaseBackgroundEncoding] on end.
         */
        @JvmStatic
        fun acquireBackgroundEncoding() {
            backgroundTaskCount.incrementAndGet()
        }

        /**
         * Some background process that wants the system to be more calm can use this function.
         */
        @JvmStatic
        fun acquireLowPriorityBackgroundEncoding() {
            instancedForceLowPriority.incrementAndGet()
        }

        /**
         * Returns if there is background-task working consuming the system load, you probably want to use
         * [acquireBackgroundEncoding]
         */
        @JvmStatic
        fun backgroundEncodingIsRunning(): Boolean {
            return backgroundTaskCount.get() > 0
        }

        /**
         * This clears the global counter increased with [acquireBackgroundEncoding]
         */
        @JvmStatic
        fun releaseBackgroundEncoding() {
            backgroundTaskCount.decrementAndGet()
        }

        /**
         * This clears the global counter increased with [acquireLowPriorityBackgroundEncoding]
         */
        @JvmStatic
        fun releaseLowPriorityBackgroundEncoding() {
            instancedForceLowPriority.decrementAndGet()
        }
    }

    private var estimatedMemoryConsumptionFactor: Float = 0f
    /**
     * True from the first export pass until the saver finishes.
     */
    private var isStarted: Boolean = false
}
