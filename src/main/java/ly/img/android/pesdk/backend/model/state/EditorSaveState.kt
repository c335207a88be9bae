/*
 * Tracks the editor's export lifecycle: it resolves the output format, prepares an output Uri for
 * the configured export target, and starts and finishes the export. An export runs one of two
 * ways. If the editor has a GL view, that view is switched to background rendering and the stored
 * callback is delivered later by finishExport. Otherwise a GL-thread job builds its own
 * RoxOperator and renders until the exporting flag drops, then delivers the callback itself.
 * prepareOutput is meant to run before startExport, since the output Uri is read when the export
 * finishes. finishExport clears the flag that ends the GL-thread render loop.
 */
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.media.ExportTarget
import app.media.MediaFormat
import sdk.CycleData
import license.sdk.EditorType
import ly.img.android.opengl.canvas.GlThreadRunner
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaver
import ly.img.android.pesdk.utils.ResourceUtils
import ly.img.android.pesdk.utils.StorageUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.Trace
import java.io.File
import java.io.IOException

/**
 * Holds the export and save state of the editor.
 */
class EditorSaveState : ImglyState() {

    @Volatile
    private var exporting = false

    /**
     * Target uri of the export.
     */
    var outputUri: Uri? = null

    /**
     * Starts as AUTO, so the first exportType read resolves from the loaded source. After
     * resetOutput it is null, and the next read consults SaveSettings.exportFormat instead.
     */
    private var cachedExportType: MediaFormat? = MediaFormat.AUTO

    /**
     * Set only on the GL-view export path; finishExport delivers it on the main thread and then
     * clears it.
     */
    private var callback: ExportCallback? = null
    var saver: RoxSaver? = null

    /**
     * Checks whether any settings would change the rendered result.
     *
     * @param excludeTrim if true, the trim settings are not checked
     */
    fun hasRenderableSettings(excludeTrim: Boolean): Boolean {
        // Uses the non-short-circuit `or`, so every check below is evaluated; the result is true
        // if any one of them reports true.
        var hasOperations = false
        hasOperations = hasOperations or hasStateNamed("ly.img.android.pesdk.backend.model.state.TransformSettings")
        hasOperations = hasOperations or hasStateNamed("ly.img.android.pesdk.backend.model.state.FilterSettings")
        hasOperations = hasOperations or hasStateNamed("ly.img.android.pesdk.backend.model.state.FocusSettings")
        hasOperations = hasOperations or hasStateNamed("ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings")
        hasOperations = hasOperations or hasStateNamed("ly.img.android.pesdk.backend.model.state.AudioOverlaySettings")
        hasOperations = hasOperations or hasStateNamed("ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings")

        // The video composition state only counts when the editor is configured as VESDK.
        if (configType == EditorType.VESDK) {
            hasOperations = hasOperations or hasStateNamed("ly.img.android.pesdk.backend.model.state.VideoCompositionSettings")
        }
        if (!excludeTrim) {
            hasOperations = hasOperations or hasStateNamed("ly.img.android.pesdk.backend.model.state.TrimSettings")
        }
        // The layer list is checked in every case, including when trim is excluded.
        return hasState(LayerListSettings::class.java) or hasOperations
    }

    /**
     * The format of the export output. When set to AUTO, it is resolved from the loaded source.
     */
    val exportType: MediaFormat
        get() {
            // A non-null cached value wins; only a null cache falls back to the format in
            // SaveSettings.
            var type = cachedExportType ?: (getState(SaveSettings::class) as SaveSettings).exportFormat

            if (type == MediaFormat.AUTO) {
                val loadState = getStateOfClass(LoadState::class.java) as LoadState
                // Any source that is not an image, such as a video, resolves to MP4.
                if (loadState.sourceType != LoadState.SourceType.IMAGE) {
                    type = MediaFormat.VIDEO_MP4
                } else {
                    val imageSource = loadState.imageSource
                    val sourceFormat = imageSource?.imageFormat ?: ImageFileFormat.UNSUPPORTED
                    // GIF input is written as PNG, and any unrecognised or missing image format
                    // defaults to JPEG, e.g. a null imageSource gives UNSUPPORTED and then
                    // IMAGE_JPEG.
                    type = when (sourceFormat) {
                        ImageFileFormat.PNG -> MediaFormat.IMAGE_PNG
                        ImageFileFormat.GIF -> MediaFormat.IMAGE_PNG
                        ImageFileFormat.JPEG -> MediaFormat.IMAGE_JPEG
                        else -> MediaFormat.IMAGE_JPEG
                    }
                }
                val showState = getState(EditorShowState::class) as EditorShowState
                // This check runs after both branches, so a special source forces PNG even when
                // the source type would have given MP4.
                if (showState.hasSpecialSource()) {
                    type = MediaFormat.IMAGE_PNG
                }
            }
            // The resolved value is cached, so later reads return the same format until
            // resetOutput clears it.
            cachedExportType = type
            return type
        }

    val isExporting: Boolean
        get() = exporting

    val roxOperationClasses: Array<Class<*>>
        get() = ResourceUtils.recursiveClassArrayLoad(CycleData.operationClasses, RoxOperation::class.java)

    fun finishExport() {
        if (callback != null) {
            val source = (getStateOfClass(LoadSettings::class.java) as LoadSettings).source
            val output = outputUri
            val stateHandler = handler

            // Source, output and handler are captured now; the callback is read, invoked and
            // cleared on the main thread.
            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadRunnable() {
                override fun run() {
                    val exportCallback = this@EditorSaveState.callback
                    exportCallback?.onExportFinished(stateHandler, source, output)
                    this@EditorSaveState.callback = null
                }
            })
        }
        // Clearing the flag ends the do-while render loop in startExport's GL-thread path.
        exporting = false

        val saveTarget = (getState(SaveSettings::class) as SaveSettings).exportTarget
        val outputUri = outputUri
        // Only gallery exports that already have an output Uri get marked as done in storage.
        if (saveTarget == ExportTarget.GALLERY_URI && outputUri != null) {
            StorageUtils.setGalleryUriDone(outputUri)
        }
        notifyChange("EditorSaveState.EXPORT_DONE")
    }

    /**
     * Generates an Uri for the current export task.
     *
     * @param activity the current activity
     * @param onError  called if no gallery uri could be generated
     * @param onSuccess called when the output uri is set
     */
    fun prepareOutput(activity: Activity, onError: () -> Unit, onSuccess: () -> Unit) {
        // Set output
        resetOutput()
        val saveSettings = getState(SaveSettings::class) as SaveSettings

        // Each branch sets outputUri before calling onSuccess. Targets not listed here fall
        // through with no output and no callback.
        when (saveSettings.exportTarget) {
            ExportTarget.TEMP -> {
                val suffix = exportType.extension
                try {
                    outputUri = Uri.fromFile(File.createTempFile("imgly_", suffix))
                    onSuccess.invoke()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            ExportTarget.USER_URI -> {
                outputUri = saveSettings.userOutputUri
                onSuccess.invoke()
            }

            ExportTarget.GALLERY_URI -> {
                StorageUtils.generateGalleryUri(
                    activity,
                    exportType,
                    saveSettings.galleryDirectory ?: "",
                    SaveSettings.fileNameTransform.invoke(saveSettings.outputName ?: System.currentTimeMillis().toString())
                ) { uri ->
                    outputUri = uri

                    // A null Uri from the gallery lookup is reported through onError instead of
                    // onSuccess.
                    if (outputUri == null) {
                        onError.invoke()
                    } else {
                        onSuccess.invoke()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Clearing the cache makes the next exportType read go back to SaveSettings.
     */
    fun resetOutput() {
        outputUri = null
        cachedExportType = null
    }

    fun export(
        context: Context?,
        callback: (StateHandler, Uri?, Uri?) -> Unit
    ) {
        // Wraps the lambda so it fits ExportCallback; no progress callback is registered.
        startExport(context, CallbackAdapter(callback), null)
    }

    /**
     * The flag is raised and EXPORT_START is broadcast before either export path is chosen.
     */
    fun startExport(context: Context?, callback: ExportCallback, progress: ProgressState.ProgressCallback?) {
        exporting = true
        notifyChange("EditorSaveState.EXPORT_START")

        val editorShowState = getStateOfClass(EditorShowState::class.java) as EditorShowState
        val glViewTemp = editorShowState.glView
        // With a live GL view, rendering is left to that view, and completion arrives through
        // finishExport.
        if (glViewTemp != null) {
            this.callback = callback
            if (progress != null) {
                (getStateOfClass(ProgressState::class.java) as ProgressState).registerProgressCallback(progress)
            }
            glViewTemp.enableBackgroundRender()
            return
        }

        // The callback is not stored here, so finishExport posts nothing. ExportFinishedRunnable
        // delivers it instead, which avoids a second delivery.
        this.callback = null
        // Paired with saveReleaseGlRender in ExportFinishedRunnable after the callback runs.
        ThreadUtils.acquireGlRender()
        GlThreadRunner.runOnGlThread(Runnable {
            // Reuses the attached handler if there is one; otherwise it builds a new StateHandler
            // over the parent SettingsList.
            val stateHandler = handler ?: StateHandler(
                context,
                parentState as SettingsList
            )
            val loadState = stateHandler[LoadState::class] as LoadState
            loadState.loadSource()

            val showState = stateHandler[EditorShowState::class] as EditorShowState
            showState.setCanvasSize(0, 0, 1000, 1000)
            val roxOperator = RoxOperator(stateHandler, true)
            roxOperator.setExportOperations(*this.roxOperationClasses)

            val progressState = stateHandler[ProgressState::class] as ProgressState
            progressState.startExportProgress()

            Trace.out("Renderer", "start rendering")
            // A do-while, so at least one frame is rendered even if exporting was already cleared;
            // the loop then repeats until finishExport drops the flag.
            do {
                Trace.out("Renderer", "render frame")
                roxOperator.render(false)
                Trace.out("Renderer", "after render frame")
            } while (this.isExporting)
            Trace.out("Renderer", "render done")
            val source = (stateHandler[LoadSettings::class] as LoadSettings).source
            // The output Uri is read only after rendering finishes.
            val output = outputUri
            ThreadUtils.runOnMainThread(ExportFinishedRunnable(callback, stateHandler, source, output))
        })

    }

    /**
     * Runs on the main thread: it calls the export callback first and then releases the GL render
     * acquired in startExport.
     */
    private class ExportFinishedRunnable constructor(private val callback: ExportCallback, private val stateHandler: StateHandler, private val source: Uri?, private val output: Uri?) : ThreadUtils.MainThreadRunnable() {
        override fun run() {
            this.callback.onExportFinished(stateHandler, source, output)
            ThreadUtils.saveReleaseGlRender()
        }
    }

    private class CallbackAdapter(private val callback: (StateHandler, Uri?, Uri?) -> Unit) : ExportCallback {
        override fun onExportFinished(stateHandler: StateHandler, source: Uri?, output: Uri?) {
            callback(stateHandler, source, output)
        }
    }

    /**
     * Receives the state handler, the source Uri from LoadSettings and the output Uri once an
     * export ends.
     */
    interface ExportCallback {
        fun onExportFinished(stateHandler: StateHandler, source: Uri?, output: Uri?)
    }
}
