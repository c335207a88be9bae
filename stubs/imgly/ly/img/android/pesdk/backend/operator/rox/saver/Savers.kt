/* Stands in for the export savers of the img.ly editor SDK (ly.img.android.pesdk.backend.operator.rox.saver). There is no rendering engine. */
package ly.img.android.pesdk.backend.operator.rox.saver

import geometry.MultiRect
import java.io.File
import kotlin.reflect.KProperty
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation

/** How far a chunk of an export got. */
enum class ChunkStatus { INIT_PHASE, PROCESSING, DONE }

/** The savers' base under its other name. */
typealias AbstractRoxSaver = RoxSaver

/** Writes an export, a chunk at a time. */
abstract class RoxSaver(protected val saveOperation: RoxSaveOperation) {
    protected val stateHandler: StateHandler get() = saveOperation.stateHandler
    private var chunk = 0
    private var started = false
    private var finished = false
    private var lowPriority = false

    fun isFinished() = finished

    fun setLowPriority(lowPriority: Boolean) {
        this.lowPriority = lowPriority
    }

    open fun onGlContextCreated() = Unit
    open fun onGlContextDestroyed() = Unit

    protected abstract fun startExport()
    protected abstract fun processChunk(chunk: Int): ChunkStatus
    protected abstract fun finishingExport()
    protected open fun startChunkBench() = Unit
    protected open fun interruptChunkBench() = Unit

    /** Runs the next step of the export; the preview texture it made, if any. */
    fun doAChunkOfWork(): GlTexture? {
        if (!started) {
            started = true
            startExport()
        }
        startChunkBench()
        when (processChunk(chunk)) {
            ChunkStatus.DONE -> {
                finishingExport()
                finished = true
            }
            ChunkStatus.PROCESSING -> chunk++
            ChunkStatus.INIT_PHASE -> interruptChunkBench()
        }
        return previewTexture
    }

    private var previewTexture: GlTexture? = null

    protected fun updatePreviewTexture(texture: GlTexture) {
        previewTexture = texture
    }

    /** The part [rect] of the edited image at [scale]; without a GL engine there is none. */
    protected fun requestTile(rect: MultiRect, scale: Float): GlTexture? = null

    protected fun createTempFile(): File = File.createTempFile("imgly_", ".tmp")
}

/** Saves the image as a bitmap file; without a GL engine there are no pixels to save. */
class RoxSaverBitmap(saveOperation: RoxSaveOperation) : RoxSaver(saveOperation) {
    override fun startExport() = Unit
    override fun processChunk(chunk: Int) = ChunkStatus.DONE
    override fun finishingExport() = Unit
}

/** Saves the video; without a GL engine there are no frames to encode. */
class RoxSaverVideo(saveOperation: RoxSaveOperation) : RoxSaver(saveOperation) {
    override fun startExport() = Unit
    override fun processChunk(chunk: Int) = ChunkStatus.DONE
    override fun finishingExport() = Unit
}

/** A GL resource of a saver, made on first use. */
class ResourceDelegate<T>(private val releaseWithContext: Boolean, private val make: () -> T) {
    private val value by lazy(make)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value
}
