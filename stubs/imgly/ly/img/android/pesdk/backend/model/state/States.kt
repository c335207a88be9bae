/* Stands in for the state and settings classes of the img.ly editor SDK (ly.img.android.pesdk.backend.model.state). */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.media.ExportMode
import app.media.ExportTarget
import app.media.MediaFormat
import geometry.MultiRect
import geometry.MatrixPool
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.views.BaseEditorPreview
import kotlin.reflect.KClass

/** The assets an editor offers, by asset class. */
open class AssetConfig @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    private val maps = HashMap<Class<*>, AssetMap<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getAssetMap(clazz: Class<T>): AssetMap<T> = maps.getOrPut(clazz) { AssetMap<T>() } as AssetMap<T>

    /** The assets of one kind, in the order they were added. */
    class AssetMap<T> {
        private val items = ArrayList<T>()
        val assets: List<T> get() = items

        fun clear(): AssetMap<T> = apply { items.clear() }
        fun add(item: T): AssetMap<T> = apply { items.add(item) }
    }

    companion object {
        @JvmField
        val CREATOR = settingsCreator(::AssetConfig)
    }
}

/** Where the editor loads its image or video from. */
open class LoadSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    var source: Uri? by SettingDelegate(null, Uri::class.java, RevertStrategy.NONE, false)

    companion object {
        @JvmField
        val CREATOR = settingsCreator(::LoadSettings)
    }
}

/** What was loaded: an image or a video, read from the source of the load settings. */
open class LoadState : ImglyState() {
    enum class SourceType { UNKNOWN, NO_SOURCE, BROKEN, IMAGE, VIDEO }

    var sourceType: SourceType = SourceType.UNKNOWN
        private set
    var imageSource: ImageSource? = null
        private set
    var videoSource: VideoSource? = null
        private set

    val isUnsupportedSource: Boolean get() = sourceType == SourceType.BROKEN

    /** Reads what the load settings point at: a video when its type says so, else an image. */
    fun loadSource() {
        val uri = getStateOfClass(LoadSettings::class.java).let { (it as LoadSettings).source }
        if (uri == null) {
            sourceType = SourceType.NO_SOURCE
            return
        }
        val video = VideoSource.create(uri)
        if (video.fetchFormatInfo() != null) {
            videoSource = video
            sourceType = SourceType.VIDEO
        } else {
            imageSource = ImageSource.create(uri)
            sourceType = if (imageSource?.imageFormat == ly.img.android.pesdk.backend.decoder.ImageFileFormat.UNSUPPORTED) SourceType.BROKEN else SourceType.IMAGE
        }
        notifyChange("LoadState.SOURCE_INFO")
    }

    fun notifySourceBroken() {
        sourceType = SourceType.BROKEN
        notifyChange("LoadState.SOURCE_IS_BROKEN")
    }
}

/** The part of the video that is kept, in nanoseconds, and when the trim tool opens. */
open class TrimSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    enum class Mode { ALWAYS, IF_NEEDED, NEVER }

    var trimMode: Mode by SettingDelegate(Mode.IF_NEEDED, Mode::class.java, RevertStrategy.NONE, false)
    var minDuration: Long by SettingDelegate(0L, Long::class.javaObjectType, RevertStrategy.NONE, false)
    var maxDuration: Long by SettingDelegate(-1L, Long::class.javaObjectType, RevertStrategy.NONE, false)
    var startTime: Long by SettingDelegate(0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TrimSettings.START_TIME"))
    var endTime: Long by SettingDelegate(-1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TrimSettings.END_TIME"))

    /** The kept length; with no end set, the length of the loaded video from the start. */
    val duration: Long
        get() = (if (endTime >= 0) endTime else getStateOfClass(VideoState::class.java).let { (it as VideoState).duration }) - startTime

    companion object {
        @JvmField
        val CREATOR = settingsCreator(::TrimSettings)
    }
}

/** The crop and rotation of the image. */
open class TransformSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** The aspect the crop keeps; without a fixed size the crop size is used. */
    class AspectConfig(val fixedWidth: Int = 0, val fixedHeight: Int = 0) {
        fun hasFixedSize() = fixedWidth > 0 && fixedHeight > 0
    }

    val aspectConfig = AspectConfig()
    val exportTransformation: MatrixPool get() = MatrixPool.obtain()

    /** True when the crop does not have the aspect the editor asks for; nothing is cropped here. */
    fun hasUnmatchedCrop(): Boolean = false

    fun obtainImageRect(): MultiRect = MultiRect.obtain()

    fun obtainCropRect(transformation: MatrixPool): MultiRect = MultiRect.obtain()

    companion object {
        @JvmField
        val CREATOR = settingsCreator(::TransformSettings)
    }
}

/** Where and how the edited media is saved. */
open class SaveSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    var exportFormat: MediaFormat by SettingDelegate(MediaFormat.AUTO, MediaFormat::class.java, RevertStrategy.NONE, false)
    var exportMode: ExportMode by SettingDelegate(ExportMode.EXPORT_IF_NECESSARY, ExportMode::class.java, RevertStrategy.NONE, false)
    var exportTarget: ExportTarget by SettingDelegate(ExportTarget.TEMP, ExportTarget::class.java, RevertStrategy.NONE, false)
    var userOutputUri: Uri? by SettingDelegate(null, Uri::class.java, RevertStrategy.NONE, false)
    var galleryDirectory: String? by SettingDelegate(null, String::class.java, RevertStrategy.NONE, false)
    var outputName: String? by SettingDelegate(null, String::class.java, RevertStrategy.NONE, false)
    private var exportListener: ExportListener? = null

    /** Told when an export is done. */
    interface ExportListener {
        fun onFinished()
    }

    fun getExportListener(): ExportListener? = exportListener

    /** Saves the result to a temporary file. */
    fun setOutputToTemp() {
        exportTarget = ExportTarget.TEMP
    }

    /** A setting of a save settings class, kept by [strategy]. */
    protected fun <T> setting(value: T, strategy: RevertStrategy): SettingDelegate =
        SettingDelegate(value, value?.let { it::class.javaObjectType }, strategy, strategy != RevertStrategy.NONE)

    companion object {
        /** Turns an output name into a file name. */
        @JvmStatic
        var fileNameTransform: (String) -> String = { it }

        @JvmField
        val CREATOR = settingsCreator(::SaveSettings)
    }
}

/** The save settings of the photo editor. */
open class PhotoEditorSaveSettings @JvmOverloads constructor(parcel: Parcel? = null) : SaveSettings(parcel) {
    var jpegQuality: Int by SettingDelegate(80, Int::class.javaObjectType, RevertStrategy.NONE, false)

    /** The EXIF values the saved JPEG gets. */
    fun obtainExif() = exif.ExifTags.Writer()

    companion object {
        @JvmField
        val CREATOR = settingsCreator(::PhotoEditorSaveSettings)
    }
}

/** How the editor is shown: its preview, its stage and its zoom. */
open class EditorShowState : ImglyState() {
    var glView: BaseEditorPreview? = null
        private set
    val stageRect = Rect()
    val stageWidth: Int get() = stageRect.width()
    val stageHeight: Int get() = stageRect.height()
    var zoomScale = 1f
        private set
    val overrideOperations: Array<Class<*>> = emptyArray()
    private var started = false
    private var finished = false

    fun setPreview(preview: BaseEditorPreview?) {
        glView = preview
    }

    fun getPreviewSurface(): BaseEditorPreview? = glView

    fun hasSpecialSource(): Boolean = false

    fun isTransparent(): Boolean = false

    fun isInExportMode(): Boolean = getStateOfClass(EditorSaveState::class.java).let { (it as EditorSaveState).isExporting }

    fun isTouchEnabled(kind: Int): Boolean = glView != null

    fun setCanvasSize(left: Int, top: Int, right: Int, bottom: Int) {
        stageRect.set(left, top, right, bottom)
    }

    fun setPreviewLocation(x: Int, y: Int, width: Int, height: Int) {
        stageRect.set(0, 0, width, height)
    }

    fun notifyPreviewSizeChanged() = notifyChange("EditorShowState.PREVIEW_SIZE_CHANGED")
    fun notifyPreviewRendered() = notifyChange("EditorShowState.PREVIEW_RENDERED")
    fun markStarted() {
        started = true
        notifyChange("EditorShowState.EDITOR_STARTED")
    }

    fun markFinished() {
        finished = true
        notifyChange("EditorShowState.EDITOR_FINISHED")
    }

    fun onTouchStart() = notifyChange("EditorShowState.TOUCH_START")
    fun onTouchEnd() = notifyChange("EditorShowState.TOUCH_END")
    fun onLayerTouchEnd() = notifyChange("EditorShowState.LAYER_TOUCH_END")
    fun onDoubleTap() = notifyChange("EditorShowState.LAYER_DOUBLE_TAPPED")

    fun zoomIn() = setZoom(zoomScale * 2)
    fun zoomOut() = setZoom(zoomScale / 2)
    fun zoomToFit() = setZoom(1f)
    fun resetZoom(animated: Boolean) = setZoom(1f)

    private fun setZoom(scale: Float) {
        zoomScale = scale.coerceAtLeast(1f)
        notifyChange("EditorShowState.TRANSFORMATION")
    }

    fun setTransformation(scale: Float, focus: FloatArray, offset: FloatArray) = setZoom(scale)

    fun obtainTransformation(): MatrixPool = MatrixPool.obtain().apply { setScale(zoomScale, zoomScale) }

    fun getVisibleStage(rect: MultiRect): MultiRect = rect.also { it.set(stageRect) }

    fun getImageRect(transformation: MatrixPool, rect: MultiRect): MultiRect = rect.also { it.set(stageRect) }

    fun obtainScreenRect(): MultiRect = MultiRect.obtain().also { it.set(stageRect) }
}

/** The progress of an export. */
open class ProgressState : ImglyState() {
    /** Told of an export's progress. */
    interface ProgressCallback {
        fun onProgress(progress: Float)
    }

    private val callbacks = ArrayList<ProgressCallback>()
    var isFinished = false
        private set
    private var running = false

    fun start() {
        running = true
        notifyChange("ProgressState.EXPORT_START")
    }

    fun stop() {
        running = false
        isFinished = true
        notifyChange("ProgressState.EXPORT_FINISH")
    }

    fun startExportProgress() = start()

    fun setExportProgress(progress: Float) = callbacks.forEach { it.onProgress(progress) }

    /** Progress as the step [current] of [start] to [total]. */
    fun setExportProgress(start: Int, total: Int, current: Int) =
        setExportProgress(if (total > start) (current - start).toFloat() / (total - start) else 1f)

    fun registerProgressCallback(callback: ProgressCallback) {
        callbacks.add(callback)
    }
}

/** A layer on the image, with the tool that edits it. */
abstract class AbsLayerSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    open val isRevertibleLayer: Boolean get() = true
    open val isTemporary: Boolean get() = false
    open val isReleased: Boolean get() = false
    open fun toolId(): String? = null

    private var tempMoving = false

    /** The layer's view part; without a GL engine it draws nothing and takes no touch. */
    open val layer: Layer = Layer()
    val layerOrNull: Layer? get() = layer

    fun setTempMoving(moving: Boolean) {
        tempMoving = moving
    }

    /** The drawing and touch part of a layer. */
    open class Layer {
        private var attached = false

        fun attach(): Boolean = true.also { attached = true }
        fun detach() {
            attached = false
        }

        fun setStageSize(width: Int, height: Int) = Unit
        fun isSelectable(): Boolean = false
        fun containsTouch(event: ly.img.android.pesdk.utils.TransformedMotionEvent): Boolean = false
        fun handleTouch(event: ly.img.android.pesdk.utils.TransformedMotionEvent) = Unit
    }
}

/** The layers on the image and the one selected. */
open class LayerListSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    @PublishedApi
    internal val layers = ArrayList<AbsLayerSettings>()
    var selected: AbsLayerSettings? = null
        private set
    private var extern: AbsLayerSettings? = null
    val backgroundColor = floatArrayOf(0f, 0f, 0f, 1f)
    val backgroundColorInt: Int get() = android.graphics.Color.BLACK

    inline fun forEach(action: (AbsLayerSettings) -> Unit) = layers.toList().forEach(action)
    inline fun forEachReversed(action: (AbsLayerSettings) -> Unit) = layers.toList().asReversed().forEach(action)

    fun selectedSettings(): AbsLayerSettings? = selected

    fun setSelected(layer: AbsLayerSettings?) {
        selected = layer
        notifyChange("LayerListSettings.SELECTED_LAYER")
    }

    fun setExtern(layer: AbsLayerSettings?) {
        extern = layer
    }

    fun reset() {
        layers.clear()
        selected = null
    }

    companion object {
        @JvmField
        val CREATOR = settingsCreator(::LayerListSettings)
    }
}

/** Stickers that follow live data; there is no provider. */
open class SmartStickerConfig : ImglyState() {
    fun startProvider() = Unit
    fun stopProvider() = Unit
}

/** The undo history: the saved states of settings, per level (0 the editor, 1 a tool). */
open class HistoryState : ImglyState() {
    private val levels = HashMap<Int, MutableList<Pair<Class<*>, Settings.SaveState?>>>()

    fun pushSaveState(clazz: Class<*>, saveState: Settings.SaveState?) {
        levels.getOrPut(0) { ArrayList() }.add(clazz to saveState)
    }

    /** Saves the states of [classes] at [level]. */
    fun saveState(level: Int, vararg classes: Class<*>) {
        val steps = levels.getOrPut(level) { ArrayList() }
        classes.forEach { clazz ->
            @Suppress("UNCHECKED_CAST")
            val state = getStateOfClass(clazz as Class<ly.img.android.pesdk.backend.model.state.manager.StateObservable>)
            steps.add(clazz to (state as? Settings<*>)?.createSaveState2())
        }
    }

    fun hasSteps(level: Int): Boolean = levels[level]?.isNotEmpty() == true
}

/** The settings of the editor's canvas. */
open class CanvasSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    fun isMoveModeEnabled(): Boolean = false

    companion object {
        @JvmField
        val CREATOR = settingsCreator(::CanvasSettings)
    }
}

/** A Parcelable.Creator for a settings class made from a parcel by [make]. */
internal fun <T : Settings<*>> settingsCreator(make: (Parcel?) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = make(source)

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/** The state of a StateObservable as its class, for `getState(X::class)`. */
fun <T : ly.img.android.pesdk.backend.model.state.manager.StateObservable> ly.img.android.pesdk.backend.model.state.manager.StateObservable.getState(clazz: KClass<T>): T =
    getStateOfClass(clazz.java)
