/*
 * Writes the edited image to the save URI as a JPEG, either in one piece or as a grid of tiles.
 * Small images are rendered once, compressed with Bitmap.compress into a temporary file, and
 * merged with EXIF data in finishingExport. Larger images get a header from the native library,
 * merged with EXIF data and written to the output in startExport. Each processChunk call then
 * renders one tile through the YUV program, draws it into a preview texture and lets native code
 * append its pixels to outputStream, and finishingExport writes the end marker. startExport must
 * run first, because it sets the grid, cropRect, scaleFactor and outputStream that the later calls
 * share.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import android.opengl.GLES20
import exif.ExifTags
import geometry.MultiRect
import gl.GlDebug
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.programs.GlProgramShiftOrderAndConvertToYUV
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sqrt
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.utils.ExifUtils
import memory.MemoryUtils
import storage.UriStreams

/**
 * Exports the edited image as a JPEG file.
 *
 * @see RoxSaveOperation
 */
class RoxSaverJPEG(saveOperation: RoxSaveOperation) : RoxSaver(saveOperation) {
    companion object {

        /**
         * Loads the native library on first access.
         */
        private val nativeLoader = lazy { System.loadLibrary("native-jpeg") }

        /**
         * Check to ensure that the [nativeLoader] is initialized. If this failed an exception is thrown.
         */
        private fun ensureNativeLoaded() = nativeLoader.value
    }

    /**
     * In tiled mode this is the URI stream that already holds the header. In whole-image mode it
     * is the temporary file stream.
     */
    private lateinit var outputStream: OutputStream
    private var jpegQuality = 0
    private var width = 0
    private var height = 0
    /**
     * Size of one tile in output pixels.
     */
    private var microWidth = 0
    private var microHeight = 0
    /**
     * Grid size. Chunks are numbered row by row, so chunk n sits at column n % numMicrosX and row
     * n / numMicrosX.
     */
    private var numMicrosX = 0
    private var numMicrosY = 0
    private var totalChunks = 0
    private var compressWholeImage = false
    /**
     * Set only in whole-image mode, where the JPEG is buffered here until its EXIF data is merged.
     */
    private var tempFile: File? = null
    /**
     * Export crop in source coordinates. getChunkRect offsets every tile from its left and top.
     */
    private lateinit var cropRect: MultiRect

    private val transformSettings: TransformSettings by lazy {
        stateHandler.getStateModel(TransformSettings::class.java)
    }

    private val photoEditorSaveSettingsState: PhotoEditorSaveSettings by lazy {
        stateHandler.getStateModel(PhotoEditorSaveSettings::class.java)
    }

    private val saveState: EditorSaveState by lazy {
        stateHandler.getStateModel(EditorSaveState::class.java)
    }

    private val progressState: ProgressState by lazy {
        stateHandler.getStateModel(ProgressState::class.java)
    }

    private val showState: EditorShowState by lazy {
        stateHandler.getStateModel(EditorShowState::class.java)
    }

    private val loadSettings: LoadSettings by lazy {
        stateHandler.getStateModel(LoadSettings::class.java)
    }

    private val prepareTextureDelegate = ResourceDelegate(true) {
        GlFrameBufferTexture().apply {
            setFilter(GLES20.GL_NEAREST)
        }
    }
    private val previewChunkRectDelegate = ResourceDelegate(true) {
        GlRect()
    }
    private val previewTextureDelegate = ResourceDelegate(true) {
        GlFrameBufferTexture().apply {
            setFilter(GLES20.GL_LINEAR)
        }
    }
    private val colorShiftGlProgramDelegate = ResourceDelegate(true) {
        GlProgramShiftOrderAndConvertToYUV()
    }
    private val shapeDrawDelegate = ResourceDelegate(true) {
        GlProgramShapeDraw()
    }

    private val prepareTexture by prepareTextureDelegate
    private val previewChunkRect by previewChunkRectDelegate
    private val previewTexture by previewTextureDelegate
    private val colorShiftGlProgram by colorShiftGlProgramDelegate
    private val shapeDraw by shapeDrawDelegate

    override fun startExport() {
        ensureNativeLoaded()
        cropRect = transformSettings.obtainCropRect(transformSettings.exportTransformation)
        // A fifth of the available memory caps the RGBA bytes of the image, which sets the minimum
        // row count below.
        val maxByteArraySize = MemoryUtils.availableMemory() / 5
        val gpuMaxTex = GlTexture.maxTextureSize
        // Example: with a maximum texture size of 4096, sqrt(4096²/2) is 2896.3, floored to 2896,
        // then halved to 1448.
        val idealSquare = floor(sqrt((gpuMaxTex * gpuMaxTex / 2.0))) / 2.0

        jpegQuality = photoEditorSaveSettingsState.jpegQuality

        if (transformSettings.aspectConfig.hasFixedSize()) {
            width = transformSettings.aspectConfig.fixedWidth
            height = transformSettings.aspectConfig.fixedHeight
            // Source pixels per output pixel. For example, a crop 2000 wide with a fixed width of
            // 1000 gives 2.0, which scales tile rects in getChunkRect and requestTile.
            scaleFactor = cropRect.width.roundToInt().toFloat() / width
        } else {
            width = cropRect.width.roundToInt()
            height = cropRect.height.roundToInt()
            scaleFactor = 1f
        }

        // Small images are compressed in one piece instead of chunk by chunk.
        compressWholeImage = width < 64 || height < 64

        if (compressWholeImage) {
            microWidth = width
            microHeight = height
            numMicrosX = 1
            numMicrosY = 1
        } else {
            // At least 3 columns and 3 rows. For example, width 4000, height 3000, idealSquare
            // 1448 and about 100 MB allowed give ceil(4000/1448)=3 and
            // ceil(48,000,000/100,000,000)=1, which is raised to 3.
            numMicrosX = Math.max(ceil(width / idealSquare).toInt(), 3)
            numMicrosY = Math.max(ceil((width * height * 4.0) / maxByteArraySize).toInt(), 3)

            // For example, 3000 rows over 3 tile rows gives microHeight 1000.
            microHeight = ceil(height.toFloat() / numMicrosY).toInt()

            if (width % 8 == 0) {
                microWidth = ceil(width.toFloat() / numMicrosX).toInt()
                // Round the chunk height up to a multiple of 8.
                microHeight += (8 - microHeight % 8) % 8
            } else {
                // For example, width 4001 gives microWidth 1334, and microHeight 1000 rounds up to
                // 1024. That is not above 1448, and 1024·3 ≠ 3000, so numMicrosY becomes
                // ceil(3000/1024)=3.
                microWidth = ceil(width.toFloat() / numMicrosX).toInt()
                // Round the chunk height up to a multiple of 64.
                microHeight += (64 - microHeight % 64) % 64

                if (microHeight > idealSquare) {
                    microHeight = (microHeight - 64)
                }

                // The row count follows the adjusted chunk height. Rows that would start below the
                // image are dropped, and rows are added when chunks became shorter.
                if (microHeight * numMicrosY != height) {
                    numMicrosY = ceil(height.toFloat() / microHeight).toInt()
                }
            }
        }
        totalChunks = (numMicrosX * numMicrosY)

        if (!compressWholeImage) {

            // The native library writes the JPEG header into this temporary file. writeExif then
            // combines it with the source's EXIF data into the output URI, so that tile data can
            // follow.
            val header = createTempFile()

            FileOutputStream(header)
                .use {
                    writeHeader(it, chunkBuffer, width, height, microWidth, microHeight, jpegQuality)
                }

            FileInputStream(header)
                .use { headerInputStream ->
                    val photoEditorSaveSettings = photoEditorSaveSettingsState.obtainExif()

                    // EXIF orientation 1 means no rotation, so readers show the exported pixels as
                    // they were written.
                    photoEditorSaveSettings.setValue(ExifTags.Tag.ORIENTATION, 1.toShort())

                    // A null stream ends startExport at this point.
                    outputStream = UriStreams.openOutputStream(saveState.outputUri!!) ?: return

                    Decoder.getInputStream(loadSettings.source)
                        .use { originalInputStream ->
                            photoEditorSaveSettings.writeExif(originalInputStream, headerInputStream, outputStream, false)
                        }

                    loadSettings.source?.let { ExifUtils.printRedactionWarning(it) }

                }

            header.delete()

        } else {
            // The whole image is buffered in a file because EXIF data can only be merged after
            // Bitmap.compress has written the complete JPEG.
            tempFile = createTempFile()
            outputStream = FileOutputStream(tempFile)
        }

    }

    /**
     * Scratch buffer passed to every native call. Property initializers run at construction, so it
     * already exists when startExport uses it.
     */
    private val chunkBuffer: ByteArray = ByteArray(8192)


    /**
     * Example: with numMicrosX 3, chunk 4 is column 1, row 1. Its rect starts one scaled tile
     * width and height from the crop's top-left corner.
     */
    private fun getChunkRect(chunk: Int): MultiRect {
        val chunkX = chunk % numMicrosX
        val chunkY = chunk / numMicrosX
        val chunkWidth = microWidth * scaleFactor
        val chunkHeight = microHeight * scaleFactor
        val left = cropRect.left + chunkX * chunkWidth
        val top = cropRect.top + chunkY * chunkHeight
        return MultiRect.obtainSet(left, top, left + chunkWidth, top + chunkHeight)
    }

    /**
     * Runs while prepareTexture's framebuffer and pixel buffer are bound and after glFinish, as
     * arranged in processChunk.
     */
    private external fun readChunkInSwappedOrder(outputStream: OutputStream, buffer: ByteArray)

    private external fun writeHeader(
        outputStream: OutputStream?, buffer: ByteArray,
        width: Int, height: Int,
        microWidth: Int, microHeight: Int, quality: Int
    )

    private external fun writeEOF(outputStream: OutputStream?, buffer: ByteArray)


    override fun finishingExport() {
        if (compressWholeImage) {
            // Closing first makes every compressed byte reach the temporary file before it is read
            // back for the EXIF merge.
            outputStream.close()

            val photoEditorSaveSettings = photoEditorSaveSettingsState.obtainExif()

            photoEditorSaveSettings.setValue(ExifTags.Tag.ORIENTATION, 1.toShort())

            UriStreams.openOutputStream(saveState.outputUri!!)
                .use { originalOutputStream ->
                    FileInputStream(tempFile).use {
                        Decoder.getInputStream(loadSettings.source).use { originalInputStream ->
                            photoEditorSaveSettings.writeExif(originalInputStream, it, originalOutputStream, true)
                        }
                    }

                }

            loadSettings.source?.let { ExifUtils.printRedactionWarning(it) }

            tempFile?.delete()
        } else {
            // Tiled mode only needs the JPEG end marker after the last tile.
            writeEOF(outputStream, chunkBuffer)
            outputStream.flush()
            outputStream.close()
        }
    }

    private var scaleFactor = 1f

    override fun processChunk(chunk: Int): ChunkStatus {

        val microCrop = getChunkRect(chunk)
        // requestTile returns null while rendering is not ready yet. The caller then gets
        // INIT_PHASE and asks for the same chunk again.
        val edtTexture = requestTile(microCrop, scaleFactor)

        // The preview rect is updated before the null check. microCrop is recycled here and is not
        // used again.
        previewChunkRect.setShape(microCrop.apply { normalize() }, null, cropRect)
        microCrop.recycle()

        edtTexture
            ?: return ChunkStatus.INIT_PHASE

        if (compressWholeImage) {
            // Whole-image mode has a single chunk, so it finishes after one compression into the
            // temporary stream.
            prepareTexture.copyFrom(edtTexture, width, height)
            prepareTexture.toBitmap()
                .compress(Bitmap.CompressFormat.JPEG, jpegQuality, outputStream)
            return ChunkStatus.DONE
        }

        prepareTexture.run {
            changeSize(microHeight, microWidth)
            // Failures are only printed. stopRecord in finally ends recording even when drawing
            // throws.
            try {
                startRecord(true, 0)
                colorShiftGlProgram.useProgram()
                colorShiftGlProgram.setUniformImage(edtTexture)
                colorShiftGlProgram.blitToViewPort()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            } finally {
                stopRecord()
            }
        }
        // Draws the tile at its place within the crop onto a stage-sized texture, so the user sees
        // export progress.
        previewTexture.run {
            changeSize(showState.stageWidth, showState.stageHeight)
            try {
                startRecord(false, 0)
                val drawAndSave = shapeDraw.apply {
                    previewChunkRect.enable(this)
                }
                drawAndSave.setUniformImage(edtTexture)

                previewChunkRect.draw()
                previewChunkRect.disable()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            } finally {
                stopRecord()
            }

        }
        progressState.setExportProgress(0, totalChunks, chunk + 1)

        updatePreviewTexture(previewTexture)

        // Binds the rendered tile's framebuffer and pixel buffer, then glFinish waits for the GPU
        // before native code reads them.
        prepareTexture.apply {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle)
            pixelBuffer.bind(textureWidth, textureHeight)
        }

        GLES20.glFinish()
        readChunkInSwappedOrder(outputStream, chunkBuffer)

        GlDebug.checkError()

        // Unbinding returns rendering to the default framebuffer for the next tile and the editor.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        prepareTexture.pixelBuffer.unbind()

        // The chunk with the last index, totalChunks - 1, ends the export. Every earlier chunk
        // reports PROCESSING.
        return if (chunk >= totalChunks - 1) {
            ChunkStatus.DONE
        } else {
            ChunkStatus.PROCESSING
        }

    }

    /**
     * Tiled export keeps no benchmark state, so these hooks do nothing.
     */
    override fun startChunkBench() = Unit
    override fun interruptChunkBench() = Unit

}
