/*
 * Turns the editor state held in a SettingsList into a serialization document of operations, then
 * writes it as JSON to a file, stream, writer, byte array or string. Each public write call
 * rebuilds the whole document. First it loads the source size and crop state, which fills the
 * shared crop fields and the image-to-crop matrix. Then each write method turns one settings
 * object into an optional operation or sprite, using that shared state to express positions,
 * angles and sizes relative to the cropped image. Temporary sticker images met while writing
 * layers are gathered in a map and emitted last as the asset library.
 */
package ly.img.android.serializer._3

import android.graphics.Color
import android.util.Log
import geometry.MatrixPool
import geometry.MultiRect
import geometry.NormalizedRect
import license.sdk.Feature
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.io.Writer
import java.util.ArrayList
import java.util.TreeMap
import kotlin.math.roundToInt
import ly.img.android.PESDKInit
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.model.config.ConfigItem
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.AbsStaticLayerReferance
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.utils.FloatPointList
import ly.img.android.serializer._3._0._0.PESDKFile
import ly.img.android.serializer._3._0._0.PESDKFileAdjustments
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOperation
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOptions
import ly.img.android.serializer._3._0._0.PESDKFileAssetData
import ly.img.android.serializer._3._0._0.PESDKFileAssetLibrary
import ly.img.android.serializer._3._0._0.PESDKFileAssets
import ly.img.android.serializer._3._0._0.PESDKFileAudioClip
import ly.img.android.serializer._3._0._0.PESDKFileAudioClipOptions
import ly.img.android.serializer._3._0._0.PESDKFileAudioOperation
import ly.img.android.serializer._3._0._0.PESDKFileBackgroundRemovalOperation
import ly.img.android.serializer._3._0._0.PESDKFileBrushFace
import ly.img.android.serializer._3._0._0.PESDKFileBrushOptions
import ly.img.android.serializer._3._0._0.PESDKFileBrushSprite
import ly.img.android.serializer._3._0._0.PESDKFileDimensions
import ly.img.android.serializer._3._0._0.PESDKFileFilterOperation
import ly.img.android.serializer._3._0._0.PESDKFileFocusOperation
import ly.img.android.serializer._3._0._0.PESDKFileFocusOptions
import ly.img.android.serializer._3._0._0.PESDKFileFrameSprite
import ly.img.android.serializer._3._0._0.PESDKFileFrameSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileGaussianFocus
import ly.img.android.serializer._3._0._0.PESDKFileGaussianFocusOptions
import ly.img.android.serializer._3._0._0.PESDKFileImage
import ly.img.android.serializer._3._0._0.PESDKFileLinearFocus
import ly.img.android.serializer._3._0._0.PESDKFileLinearFocusOptions
import ly.img.android.serializer._3._0._0.PESDKFileMeta
import ly.img.android.serializer._3._0._0.PESDKFileMirroredFocus
import ly.img.android.serializer._3._0._0.PESDKFileMirroredFocusOptions
import ly.img.android.serializer._3._0._0.PESDKFileOperation
import ly.img.android.serializer._3._0._0.PESDKFileOrientationOperation
import ly.img.android.serializer._3._0._0.PESDKFileOrientationOptions
import ly.img.android.serializer._3._0._0.PESDKFileOverlaySprite
import ly.img.android.serializer._3._0._0.PESDKFileOverlaySpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFilePath
import ly.img.android.serializer._3._0._0.PESDKFileRadialFocus
import ly.img.android.serializer._3._0._0.PESDKFileRadialFocusOptions
import ly.img.android.serializer._3._0._0.PESDKFileSprite
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOperation
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileStickerAsset
import ly.img.android.serializer._3._0._0.PESDKFileStickerSprite
import ly.img.android.serializer._3._0._0.PESDKFileStickerSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileSuperColor
import ly.img.android.serializer._3._0._0.PESDKFileTextDesignSprite
import ly.img.android.serializer._3._0._0.PESDKFileTextDesignSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileTextSprite
import ly.img.android.serializer._3._0._0.PESDKFileTextSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileTransformOperation
import ly.img.android.serializer._3._0._0.PESDKFileTrimOperation
import ly.img.android.serializer._3._0._0.PESDKFileVector
import ly.img.android.serializer._3._0._0.PESDKResolvableAsset
import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.IMGLYJsonDate
import ly.img.android.serializer._3.type.IMGLYJsonSemVersion
import ly.img.android.serializer._3.type.IMGLYJsonWriter
import org.json.JSONException

/**
 * Holds per-run geometry state, so each public write call must go through createFile, which
 * refreshes that state before any operation is written.
 */
class IMGLYFileWriter(private val settingsList: SettingsList) {

    /**
     * Raster sticker assets keyed by sticker id; the key check in writeStickerSprite embeds each
     * image once even when several layers use it. TreeMap order makes the emitted asset array
     * sorted by id. The map is not cleared between write calls on the same writer, so entries
     * persist.
     */
    private val pesdkStickerAssets = TreeMap<String, PESDKFileStickerAsset>()
    /**
     * Read by writeAssetLibrary; the methods shown here put no entries in it.
     */
    private val pesdkResolvableAssets = TreeMap<String, PESDKResolvableAsset>()
    /**
     * Maps normalized image coordinates into the crop's own 0..1 space, rotation and mirroring
     * included; rebuilt by loadImageInfo on every run and applied to every sprite position and
     * focus point.
     */
    private val imageToCropCordMatrix = MatrixPool.permanent()
    /**
     * Set by loadImageInfo and recycled at the end of createFile, so it is valid only while a
     * document is being built.
     */
    private lateinit var imageRect: MultiRect
    /**
     * Width divided by height of the source; x coordinates are multiplied by it before rotating so
     * that angles are measured in square pixel space rather than in stretched normalized space.
     */
    private var imageAspect: Double = 0.0
    /**
     * True when the crop is mirrored horizontally; layer flip flags are XORed with it and layer
     * angles are negated by it.
     */
    private var cropIsHorizontalFlipped = false
    /**
     * The crop rotation in degrees, negated when the crop is mirrored, which toCropRadians adds to
     * each layer angle.
     */
    private var cropRotationValue: Float = 0f
    /**
     * Factor that turns sizes relative to the full image into sizes relative to the crop; set to
     * 1.0 in init and replaced by loadImageInfo.
     */
    private var cropScaleValue: Double

    /**
     * Only temporary config items get past the first check; with the body as shown the result is
     * always false, so callers always take their own embedding path.
     */
    private fun addIfResolvableAsset(configItem: ConfigItem): Boolean {
        if (!configItem.isTemporary) return false
        configItem.resolver
        // Resolvable assets are not written yet, so nothing is added.
        return false
    }

    /**
     * Collects operations in call order, which becomes their order in the written array.
     */
    private class PESDKFileOperationsList : ArrayList<PESDKFileOperation>() {
        /**
         * Returns the list itself so calls can be chained, and drops a null result so a writer
         * that has nothing to write leaves no gap.
         */
        fun addNullSafe(operation: PESDKFileOperation?) = apply {
            if (operation != null) add(operation)
        }
    }

    /**
     * Builds the full document; loadImageInfo has to run first because every writer reads the
     * fields and matrix it sets.
     */
    private fun createFile(): PESDKFile {
        // The returned string is the image MIME type, or "video" when no image source exists.
        val type = loadImageInfo()

        return PESDKFile().apply {
            // The format version is fixed here, independent of the SDK version put into meta.
            version = IMGLYJsonSemVersion(3, 10, 0)
            image = PESDKFileImage().apply {
                // Dimensions come from the uncropped source size, rounded to whole pixels.
                width = imageRect.width.roundToInt()
                height = imageRect.height.roundToInt()
                this.type = type
            }
            meta = PESDKFileMeta().also { meta ->
                meta.platform = PESDKFileMeta.Platform.ANDROID
                meta.version = PESDKInit.VERSION_NAME
                // Stamps the document with the time at which it is built.
                meta.createdAt = IMGLYJsonDate()
            }

            // Order matters beyond layout: writeLayer and writeAudio run before writeAssetLibrary,
            // and writeLayer is the one that fills the sticker asset map.
            operations = PESDKFileOperationsList()
                    .addNullSafe(writerTransformation())
                    .addNullSafe(writerOrientation())
                    .addNullSafe(writeFilter())
                    .addNullSafe(writeAdjustments())
                    .addNullSafe(writeFocus())
                    .addNullSafe(writeLayer())
                    .addNullSafe(writeAudio())
                    .addNullSafe(writeTrim())
                    .addNullSafe(writeBackgroundRemoval())
                    .toTypedArray()

            assetLibrary = writeAssetLibrary()

            // Recycled only after every writer has used it; any writer called after this point
            // would read a recycled rect.
            imageRect.recycle()
        }
    }

    /**
     * Flattens the typed document into a plain map that IMGLYJsonWriter can encode.
     */
    private fun createHashMap(): Map<String, Any> {
        return FileMapper.writeFrom(createFile())
    }

    /**
     * Loads the source size, stores the crop rotation, mirroring and scale, and builds
     * imageToCropCordMatrix from the four crop corners.
     */
    private fun loadImageInfo(): String {
        val loadSettings = settingsList[LoadState::class]

        // The source size must be known before the rect is built, so loading is forced here.
        loadSettings.ensureLoaded()
        imageRect = MultiRect.obtain(0, 0, loadSettings.sourceSize.width, loadSettings.sourceSize.height)
        imageAspect = imageRect.aspectRatio

        val settings = settingsList[TransformSettings::class]

        // The crop rect is in normalized coordinates, x and y each in 0..1 of the source.
        val cropRect = settings.cropRectFor(imageRect.obtainRounded())
        // Crop size in pixels, for example widthRatio 0.5 of a 4000 wide source gives 2000.
        val imageWidth = cropRect.widthRatio * imageRect.width()
        val imageHeigth = cropRect.heightRatio * imageRect.height()
        cropIsHorizontalFlipped = settings.isHorizontalFlipped
        cropRotationValue = settings.getCropRotation()
        // Mirroring reverses the direction of rotation, so the angle is negated to match what
        // layers see.
        if (cropIsHorizontalFlipped) cropRotationValue = -cropRotationValue

        // Uses the shorter crop side; example: source 4000×3000, rotation 0, crop 2000×3000, so
        // width is shorter and the scale is 4000 / 2000 = 2. At 90 or 270 degrees the other source
        // side is used.
        cropScaleValue = if (imageWidth < imageHeigth) {
            (if (settings.rotation % 180 == 0) imageRect.width() else imageRect.height()) / imageWidth
        } else {
            (if (settings.rotation % 180 == 0) imageRect.height() else imageRect.width()) / imageHeigth
        }

        // Target corners of the unit square in the same clockwise order as sourcePoints; when
        // mirrored, left and right corners swap so the matrix also mirrors.
        val cropPoints = if (cropIsHorizontalFlipped) {
            floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 1f, 1f)
        } else {
            floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        }
        // Crop corners with x stretched by the aspect, so the rotation below keeps right angles.
        val sourcePoints = floatArrayOf(
                (cropRect.left * imageAspect).toFloat(), cropRect.top.toFloat(),
                (cropRect.right * imageAspect).toFloat(), cropRect.top.toFloat(),
                (cropRect.right * imageAspect).toFloat(), cropRect.bottom.toFloat(),
                (cropRect.left * imageAspect).toFloat(), cropRect.bottom.toFloat())

        imageToCropCordMatrix.reset()
        // Undoes the crop rotation around the crop centre so that the four corners line up with
        // the crop's own axes.
        imageToCropCordMatrix.setRotate(-settings.getCropRotation(),
                (cropRect.centerX * imageAspect).toFloat(),
                (cropRect.centerY).toFloat())
        imageToCropCordMatrix.mapPoints(sourcePoints)
        // Returns the x values to normalized units after rotating in aspect-scaled space.
        sourcePoints[0] /= imageAspect.toFloat()
        sourcePoints[2] /= imageAspect.toFloat()
        sourcePoints[4] /= imageAspect.toFloat()
        sourcePoints[6] /= imageAspect.toFloat()
        imageToCropCordMatrix.reset()
        // From four point pairs this gives a matrix that sends each rotated crop corner onto its
        // unit-square corner, so a point at the crop centre maps to (0.5, 0.5).
        imageToCropCordMatrix.setPolyToPoly(sourcePoints, 0, cropPoints, 0, 4)

        val imageSource = loadSettings.imageSource
        // A null image source is treated as video input.
        return if (imageSource != null) imageSource.imageFormat.mimeType else "video"
    }

    // Returns null when an optional module is missing at runtime.
    private inline fun <T> skipIfNotExists(block: () -> T): T? {
        return try {
            block()
        } catch (ignore: NoClassDefFoundError) {
            null
        }
    }


    init {
        // Only logs; writing goes ahead even when the flag is off.
        if (!settingsList.saveUriPermissions)
            Log.e("IMGLYFileWriter", "To use this feature, you should set SettingsList.saveUriPermissions = true, before passing the SettingsList to the Editor.")

        // Gives the field its start value until loadImageInfo replaces it.
        cropScaleValue = 1.0
    }

    /**
     * Writes the crop rect and the crop rotation, always returning an operation.
     */
    private fun writerTransformation(): PESDKFileOperation? {
        val transformSettings = settingsList[TransformSettings::class]
        val rect = imageRect.obtainRounded()
        var cropRect = transformSettings.cropRectFor(rect)

        val aspect = imageRect.aspectRatio
        // For 90 and 270 degree rotations the half width and half height trade places, corrected
        // for the aspect. Example: aspect 2, crop 0.2..0.6 by 0.1..0.5 gives half extents 0.4 and
        // 0.1 around centre (0.4, 0.3), so the result is 0.3..0.5 by -0.1..0.7.
        if (transformSettings.rotation % 180 != 0) {
            val left = (cropRect.right - cropRect.left) / 2.0 * aspect
            val right = (cropRect.bottom - cropRect.top) / 2.0 / aspect
            val centerX = (cropRect.right + cropRect.left) / 2.0
            val centerY = (cropRect.bottom + cropRect.top) / 2.0
            cropRect = NormalizedRect(centerX - right, centerY - left, centerX + right, centerY + left, aspect)
        }

        // Brings negative degrees into the positive range before the radian conversion, for
        // example -90 becomes 270.
        val rotation = if (transformSettings.rotationDegrees < 0) transformSettings.rotationDegrees + 360 else transformSettings.rotationDegrees


        val cropConfig = transformSettings.cropConfig

        return PESDKFileTransformOperation().apply {
            options.apply {
                start = PESDKFileVector(cropRect.left, cropRect.top)
                end = PESDKFileVector(cropRect.right, cropRect.bottom)
                // Dimensions are written only for fixed-size crop configs, otherwise the field
                // stays null.
                dimensions = PESDKFileDimensions(cropConfig.width, cropConfig.height).takeIf { cropConfig.isFixedSize }
                this.rotation = Math.toRadians(rotation)
            }
        }
    }

    /**
     * Writes rotation and horizontal flip, skipping the operation when both match the default
     * options.
     */
    private fun writerOrientation(): PESDKFileOperation? {
        val settings = settingsList[TransformSettings::class]
        val options = PESDKFileOrientationOptions().apply {
            this.rotation = settings.rotation
            this.flipHorizontally = settings.isHorizontalFlipped
        }

        // Relies on the options type comparing by value with its default instance.
        return if (options == PESDKFileOrientationOptions.getDefaultInstance()) null else PESDKFileOrientationOperation().apply {
            this.options = options
        }
    }


    /**
     * Skipped when the filter id is the "none" filter.
     */
    private fun writeFilter(): PESDKFileOperation? {
        return skipIfNotExists {
            val settings = settingsList[FilterSettings::class]
            if (settings.filter.id != "imgly_filter_none") {
                PESDKFileFilterOperation().apply {
                    options.apply {
                        identifier = settings.filter.id
                        intensity = settings.intensity
                    }
                }
            } else null
        }
    }

    /**
     * Written only when some adjustment differs from its default.
     */
    private fun writeAdjustments(): PESDKFileOperation? {
        return skipIfNotExists {
            val settings = settingsList[ColorAdjustmentSettings::class]
            if (settings.hasNonDefaults()) {
                PESDKFileAdjustmentsOperation().apply {
                    options = PESDKFileAdjustmentsOptions().apply {
                        // Stores gamma as an offset from 1 and doubles the negative side: 0.75
                        // becomes -0.5 and 1.5 becomes 0.5.
                        gamma = (settings.gamma - 1f).let { if (it > 0) it else it / 0.5f }
                        whites = settings.whites
                        blacks = settings.blacks
                        clarity = settings.clarity
                        // Shadows are halved; contrast is halved only when positive, so 0.6
                        // becomes 0.3 while -0.4 stays -0.4.
                        shadows = settings.shadow / 2f
                        contrast = settings.contrast.let { if (it > 0) it / 2f else it }
                        exposure = settings.exposure
                        highlights = settings.highlight
                        saturation = settings.saturation
                        brightness = settings.brightness
                        temperature = settings.temperature
                        sharpness = settings.sharpness
                    }
                }
            } else null
        }
    }

    /**
     * Mirrors the layer angle when the crop is flipped, adds the crop rotation and wraps to 0..360
     * before converting. Example: angle 30, crop rotation -90, no flip gives -60, then 300, about
     * 5.236 radians. Sums below -360 keep a negative remainder.
     */
    private fun toCropRadians(angle: Float): Double {
        return ((if (cropIsHorizontalFlipped) -angle else angle) + cropRotationValue).let { (360 + it) % 360.0 }.let { Math.toRadians(it) }
    }

    /**
     * Blur radius is intensity / 20 scaled to the crop; intensity 0.5 with scale 2 gives 0.05.
     */
    private fun writeGaussianFocus(settings: FocusSettings): PESDKFileFocusOptions? {
        return skipIfNotExists {
            PESDKFileGaussianFocus().apply {
                options = PESDKFileGaussianFocusOptions().apply {
                    blurRadius = settings.intensity / 20 * cropScaleValue
                }
            }
        }
    }

    /**
     * Encodes the focus line as its centre and a second point one inner radius away, both in crop
     * coordinates.
     */
    private fun writeLinearFocus(settings: FocusSettings): PESDKFileFocusOptions? {
        return skipIfNotExists {
            PESDKFileLinearFocus().apply {
                // Centre in aspect-scaled space so the rotation below stays angle-correct.
                val points = floatArrayOf(
                        (settings.focusX * imageAspect).toFloat(),
                        (settings.focusY).toFloat(),
                        0f, 0f)
                val radius = settings.focusInnerRadius.toFloat()

                points[2] = points[0]
                // The second point starts straight above the centre before being rotated by the
                // focus angle.
                points[3] = points[1] - radius
                val matrix = MatrixPool.obtain()
                matrix.setRotate(settings.focusAngle, points[0], points[1])
                matrix.mapPoints(points)
                matrix.recycle()

                // Only x values were scaled by the aspect, so only they are divided back before
                // the crop mapping.
                points[0] = (points[0] / imageAspect.toFloat())
                points[2] /= imageAspect.toFloat()
                imageToCropCordMatrix.mapPoints(points)

                options = PESDKFileLinearFocusOptions().apply {
                    start = PESDKFileVector(points[0], points[1])
                    end = PESDKFileVector(points[2], points[3])
                    // Unlike the Gaussian and radial cases, this blur radius is not multiplied by
                    // cropScaleValue.
                    blurRadius = settings.intensity / 20.0
                }
            }
        }

    }

    /**
     * Same scheme as the linear case, but the second point starts to the right of the centre, so
     * the start-to-end distance carries the inner radius.
     */
    private fun writeRadialFocus(settings: FocusSettings): PESDKFileFocusOptions? {
        return skipIfNotExists {
            PESDKFileRadialFocus().apply {
                val points = floatArrayOf(
                        (settings.focusX * imageAspect).toFloat(),
                        (settings.focusY).toFloat(),
                        0f, 0f)
                val radius = settings.focusInnerRadius.toFloat()

                points[2] = points[0] + radius
                points[3] = points[1]
                val matrix = MatrixPool.obtain()
                matrix.setRotate(settings.focusAngle, points[0], points[1])
                matrix.mapPoints(points)
                matrix.recycle()

                points[0] /= imageAspect.toFloat()
                points[2] /= imageAspect.toFloat()
                imageToCropCordMatrix.mapPoints(points)

                options = PESDKFileRadialFocusOptions().apply {
                    start = PESDKFileVector(points[0], points[1])
                    end = PESDKFileVector(points[2], points[3])
                    blurRadius = (settings.intensity / 20) * cropScaleValue
                    // The gradient width is the distance between the outer and inner radius,
                    // written without crop scaling.
                    gradientRadius = settings.focusOuterRadius - settings.focusInnerRadius
                }
            }
        }
    }

    /**
     * Writes a band through the focus centre: start and end sit one inner radius on either side,
     * rotated by the focus angle.
     */
    private fun writeMirroredFocus(settings: FocusSettings): PESDKFileFocusOptions? {
        return skipIfNotExists {
            PESDKFileMirroredFocus().apply {
                val center = floatArrayOf(
                        (settings.focusX * imageAspect).toFloat(),
                        (settings.focusY).toFloat())
                val radius = settings.focusInnerRadius.toFloat()

                // Both points lie on the horizontal through the centre before rotation.
                val points = floatArrayOf(center[0] - radius, center[1], center[0] + radius, center[1])
                val matrix = MatrixPool.obtain()
                matrix.setRotate(settings.focusAngle, center[0], center[1])
                matrix.mapPoints(points)
                matrix.recycle()

                points[0] /= imageAspect.toFloat()
                points[2] /= imageAspect.toFloat()
                imageToCropCordMatrix.mapPoints(points)

                options = PESDKFileMirroredFocusOptions().apply {
                    start = PESDKFileVector(points[0], points[1])
                    end = PESDKFileVector(points[2], points[3])
                    // Band size and gradient are scaled to the crop; the blur radius is not.
                    size = cropScaleValue * radius
                    blurRadius = (settings.intensity / 20).toDouble()
                    gradientSize = (settings.focusOuterRadius - radius) * cropScaleValue
                }
            }
        }
    }


    /**
     * Writes nothing without the focus feature or in no-focus mode; the when covers every mode.
     */
    private fun writeFocus(): PESDKFileOperation? {
        return skipIfNotExists {
            if (!settingsList.hasFeature(Feature.FOCUS)) null else {
                val settings = settingsList[FocusSettings::class]
                var options = when (settings.focusMode) {
                    FocusSettings.MODE.LINEAR -> writeLinearFocus(settings)
                    FocusSettings.MODE.RADIAL -> writeRadialFocus(settings)
                    FocusSettings.MODE.MIRRORED -> writeMirroredFocus(settings)
                    FocusSettings.MODE.GAUSSIAN -> writeGaussianFocus(settings)
                    FocusSettings.MODE.NO_FOCUS -> null
                }
                // A null from a mode writer, for example from a missing class, drops the whole
                // operation.
                if (options != null)
                    PESDKFileFocusOperation().apply {
                        this.options = options
                    } else null
            }
        }
    }

    /**
     * Returns null without the sticker feature; otherwise it embeds the image of a temporary
     * sticker once and writes the sprite in crop coordinates.
     */
    private fun writeStickerSprite(settings: ImageStickerLayerSettings): PESDKFileSprite? {
        return skipIfNotExists {
            if (!settingsList.hasFeature(Feature.STICKER)) null else {
                val sticker = settings.stickerConfig

                // Non-temporary stickers are written by identifier only; a temporary one is
                // embedded as base64 raster data the first time its id is seen.
                if (sticker.isTemporary && !pesdkStickerAssets.containsKey(sticker.id)) {
                    if (!addIfResolvableAsset(sticker)) {
                        pesdkStickerAssets[sticker.id] = PESDKFileStickerAsset().also {
                            val source = sticker.stickerSource
                            it.identifier = sticker.id
                            it.raster = PESDKFileAssetData(source.imageFormat.mimeType, source.asBase64)
                        }
                    }
                }

                // The sprite centre, mapped from normalized image space into crop space.
                val floatArray = floatArrayOf(settings.spriteX.toFloat(), settings.spriteY.toFloat())
                imageToCropCordMatrix.mapPoints(floatArray)

                // Colorized stickers take the ink color and other stickers the tint color; a
                // transparent value leaves the tint unset.
                val colorizedColor = if (sticker.optionMode == ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER) {
                    settings.inkColor
                } else {
                    settings.tintColor
                }
                PESDKFileStickerSprite().apply {
                    options = PESDKFileStickerSpriteOptions().also { options ->
                        options.tintColor = PESDKFileSuperColor(colorizedColor).takeIf { colorizedColor != Color.TRANSPARENT }
                        options.tintMode = settings.tintMode.id
                        options.dimensions = PESDKFileDimensions(
                                settings.relativeWidth * cropScaleValue,
                                settings.relativeHeight * cropScaleValue
                        )
                        options.identifier = sticker.id
                        options.rotation = toCropRadians(settings.stickerRotation)
                        options.position = PESDKFileVector(floatArray)
                        // A mirrored sticker on a mirrored crop cancels out, hence the XOR.
                        options.flipHorizontally = settings.isHorizontalFlipped xor cropIsHorizontalFlipped
                        options.flipVertically = false
                        options.backgroundRemoval = settings.removeBackground
                        options.metadata = settings.stickerConfig.stickerSource.metadata
                        options.alpha = settings.opacity

                        options.adjustments = PESDKFileAdjustments().also {
                            it.brightness = settings.brightness
                            // Same positive-contrast halving as writeAdjustments; the adjustment
                            // block is dropped when all three values are zero.
                            it.contrast = if (settings.contrast > 0) settings.contrast / 2f else settings.contrast
                            it.saturation = settings.saturation
                        }.takeIf { settings.contrast != 0f || settings.brightness != 0f || settings.saturation != 0f }

                        // Start time is kept only when positive; end time only when above -1, so
                        // values of -1 or less are left unset.
                        options.startTime = settings.startTimeInNano.toDouble().takeIf { it > 0 }
                        options.endTime = settings.endTimeInNano.toDouble().takeIf { it > -1 }
                    }
                }
            }
        }
    }

    /**
     * The position is mapped before the feature check, so the shared matrix is read even when no
     * sprite results.
     */
    private fun writeTextSprite(settings: TextLayerSettings): PESDKFileSprite? {
        return skipIfNotExists {
            val text = settings.stickerConfig

            val floatArray = floatArrayOf(settings.spriteX.toFloat(), settings.spriteY.toFloat())
            imageToCropCordMatrix.mapPoints(floatArray)

            if (!settingsList.hasFeature(Feature.TEXT)) null else {
                PESDKFileTextSprite().apply {
                    options = PESDKFileTextSpriteOptions().also { options ->
                        options.text = text.text
                        options.color = PESDKFileSuperColor(text.color)
                        options.backgroundColor = PESDKFileSuperColor(text.backgroundColor)
                        options.fontIdentifier = text.font.id
                        options.rotation = toCropRadians(settings.rotation)
                        // Font size and max width are relative to the full image and are scaled to
                        // the crop.
                        options.fontSize = settings.fontSize * cropScaleValue
                        options.maxWidth = settings.maxWidth * cropScaleValue
                        options.position = PESDKFileVector(floatArray)
                        options.flipHorizontally = settings.isHorizontalFlipped xor cropIsHorizontalFlipped
                        options.alignment = PESDKFileTextSpriteOptions.Alignment.fromValue(text.align)

                        options.startTime = settings.startTimeInNano.toDouble().takeIf { it > 0 }
                        options.endTime = settings.endTimeInNano.toDouble().takeIf { it > -1 }
                    }
                }
            }
        }
    }

    /**
     * Text is taken from the layer settings, while the identifier comes from the config item.
     */
    private fun writeTextDesignSprite(settings: TextDesignLayerSettings): PESDKFileSprite? {
        return skipIfNotExists {
            val text = settings.stickerConfig

            val floatArray = floatArrayOf(settings.spriteX.toFloat(), settings.spriteY.toFloat())
            imageToCropCordMatrix.mapPoints(floatArray)

            if (!settingsList.hasFeature(Feature.TEXT_DESIGN)) null else {
                PESDKFileTextDesignSprite().apply {
                    options = PESDKFileTextDesignSpriteOptions().apply {
                        this.text = settings.text
                        this.seed = settings.seed
                        this.color = PESDKFileSuperColor(settings.color)
                        // Padding is written as relative to the smaller image side, without crop
                        // scaling.
                        this.padding = settings.paddingRelativeToImageSmallerSide
                        this.position = PESDKFileVector(floatArray)
                        this.rotation = toCropRadians(settings.stickerRotation)
                        this.inverted = settings.isInverted
                        this.width = settings.relativeWidth * cropScaleValue
                        this.identifier = text.id
                        this.flipHorizontally = settings.isHorizontalFlipped xor cropIsHorizontalFlipped

                        this.startTime = settings.startTimeInNano.toDouble().takeIf { it > 0 }
                        this.endTime = settings.endTimeInNano.toDouble().takeIf { it > -1 }
                    }
                }
            }
        }
    }

    /**
     * Writes each paint chunk as one path; returns null without the brush feature or when there
     * are no chunks.
     */
    private fun writeBrushSprite(settings: BrushSettings): PESDKFileSprite? {
        return skipIfNotExists {
            if (!settingsList.hasFeature(Feature.BRUSH)) null else {
                val painting = settings.painting
                val paintList = painting.paintChunks
                // Chunk list stays locked while read; each path that returns unlocks it.
                paintList.lock()
                if (paintList.size == 0) {
                    paintList.unlock()
                    null
                } else {
                    val paths = mutableListOf<PESDKFilePath>()
                    for (i in 0 until paintList.size) {
                        val chunk = paintList[i] as PaintChunk
                        // Points are a flat x, y array in normalized image space, mapped into crop
                        // space next.
                        val floatArray = chunk.points.createArray()
                        FloatPointList(floatArray).mapPoints(imageToCropCordMatrix).createArray().let { floatPoints ->
                            paths.add(PESDKFilePath().apply {
                                val points = mutableListOf<PESDKFileVector>()
                                var i = 0
                                // Pairs are read in sequence; an odd trailing value would be
                                // dropped. This inner i shadows the loop index.
                                repeat(floatPoints.size / 2) {
                                    points.add(PESDKFileVector(floatPoints[i++], floatPoints[i++]))
                                }
                                this.points = points.toTypedArray()
                                brush = PESDKFileBrushFace().apply {
                                    // The radius is stored, so the size is the diameter scaled to
                                    // the crop.
                                    size = 2f * chunk.brush.radius * cropScaleValue
                                    val color = chunk.brush.color
                                    this.color = PESDKFileSuperColor(color)
                                    this.hardness = chunk.brush.hardness
                                }
                            })
                        }
                    }
                    paintList.unlock()
                    PESDKFileBrushSprite().apply {
                        options = PESDKFileBrushOptions().apply {
                            this.paths = paths.toTypedArray()
                        }
                    }
                }
            }
        }
    }


    /**
     * Gathers one sprite per supported layer into a single sprite operation, or null when none
     * results.
     */
    private fun writeLayer(): PESDKFileOperation? {
        return skipIfNotExists {
            val options = PESDKFileSpriteOptions()

            val layerListSettings = settingsList[LayerListSettings::class]
            // Layers stay locked while being read and the finally block always unlocks them.
            layerListSettings.lockLayers()
            try {
            for (layer in layerListSettings.layers) {
                // Static layer references are resolved to their settings; if resolving fails or
                // yields null, the layer itself is used.
                val settings = skipIfNotExists { (layer as? AbsStaticLayerReferance)?.resolve(settingsList) }
                        ?: layer
                // The first matching type wins; layers of any other type add nothing. Each layer
                // has its own guard, so a missing class skips only that layer.
                skipIfNotExists {
                    (settings as? TextLayerSettings)?.also { options.addSprite(writeTextSprite(it)) }
                            ?: (settings as? TextDesignLayerSettings)?.also { options.addSprite(writeTextDesignSprite(it)) }
                            ?: (settings as? ImageStickerLayerSettings)?.also { options.addSprite(writeStickerSprite(it)) }
                            ?: (settings as? BrushSettings)?.also { options.addSprite(writeBrushSprite(it)) }
                            ?: (settings as? FrameSettings)?.also { options.addSprite(writeFrameSprite(it)) }
                            ?: (settings as? OverlaySettings)?.also { options.addSprite(writeOverlaySprite(it)) }
                }
            }
            } finally {
                layerListSettings.unlockLayers()
            }
            if (options.sprites.isNotEmpty()) {
                PESDKFileSpriteOperation().apply {
                    this.options = options
                }
            } else null
        }
    }

    /**
     * Skipped without the frame feature or when the config is the non-frame entry.
     */
    private fun writeFrameSprite(settings: FrameSettings): PESDKFileSprite? {
        return skipIfNotExists {
            if (!settingsList.hasFeature(Feature.FRAME) || settings.frameConfig.isNonFrame) null else {
                PESDKFileFrameSprite().apply {
                    options = PESDKFileFrameSpriteOptions().apply {
                        identifier = settings.frameConfig.id
                        size = settings.frameScale
                        alpha = settings.frameOpacity
                    }
                }
            }
        }
    }

    /**
     * Skipped without the overlay feature or when the none backdrop is chosen.
     */
    private fun writeOverlaySprite(settings: OverlaySettings): PESDKFileSprite? {
        return skipIfNotExists {
            if (!settingsList.hasFeature(Feature.OVERLAY) || settings.overlayAsset == OverlayAsset.NONE_BACKDROP) null else {
                PESDKFileOverlaySprite().apply {
                    options = PESDKFileOverlaySpriteOptions().apply {
                        identifier = settings.overlayAsset.id
                        // A blend mode with no file counterpart throws NotImplementedError, which
                        // skipIfNotExists does not catch.
                        blendMode = PESDKFileOverlaySpriteOptions.BlendMode.forValue(settings.blendMode.id)
                                ?: throw NotImplementedError()

                        intensity = settings.intensity
                    }
                }
            }
        }
    }

    /**
     * Written only when trimmed and when at least one of the two times survives the filters below.
     */
    private fun writeTrim(): PESDKFileOperation? {
        return skipIfNotExists {
            val settings = settingsList[TrimSettings::class]
            if (!settings.isTrimmed) null else {
                PESDKFileTrimOperation().apply {
                    options.startTime = settings.startTime.toDouble().takeIf { it > 0 }
                    options.endTime = settings.endTime.toDouble().takeIf { it > -1 }
                }.takeIf { it.options.startTime != null || it.options.endTime != null }
            }
        }
    }

    /**
     * The operation has no options; its presence alone records that the background is removed.
     */
    private fun writeBackgroundRemoval(): PESDKFileOperation? {
        return skipIfNotExists {
            val settings = settingsList[BackgroundRemovalSettings::class]
            if (!settings.removeBackground) null else {
                PESDKFileBackgroundRemovalOperation()
            }
        }
    }

    /**
     * Writes one clip with the track id and start time, plus the volume balance; null when no
     * track is set.
     */
    private fun writeAudio(): PESDKFileOperation? {
        return skipIfNotExists {
            val settings = settingsList[AudioOverlaySettings::class]
            val trackItem = settings.audioAsset
            if (trackItem == null) null else {
                // The result is ignored, so the clip is always written by id.
                addIfResolvableAsset(trackItem)
                PESDKFileAudioOperation().apply {
                    options.clips = arrayOf(PESDKFileAudioClip().apply {
                        options = PESDKFileAudioClipOptions().apply {
                            identifier = trackItem.id
                            startTime = settings.startTime
                        }
                    })
                    options.volumeBalance = settings.volumeBalance
                }
            }
        }
    }

    /**
     * Must run after the sprite writers, since they fill the sticker map; null when both maps are
     * empty.
     */
    private fun writeAssetLibrary(): PESDKFileAssetLibrary? {
        return skipIfNotExists {
            if (pesdkStickerAssets.size < 1 && pesdkResolvableAssets.size < 1) null else {
                PESDKFileAssetLibrary().apply {
                    assets = PESDKFileAssets().apply {
                        stickers = pesdkStickerAssets.values.toTypedArray()
                        resolvables = pesdkResolvableAssets.values.toTypedArray()
                    }
                }
            }
        }
    }

    /**
     * Builds the document again and writes it to the file.
     */
    @Throws(IOException::class, JSONException::class)
    fun writeJson(file: File) {
        IMGLYJsonWriter.writerJson(createHashMap(), file)
    }


    @Throws(IOException::class, JSONException::class)
    fun writeJson(outputStream: OutputStream?) {
        // A null stream is turned into an IOException before anything is built.
        IMGLYJsonWriter.writerJson(createHashMap(), outputStream ?: throw IOException("outputStream is null"))
    }

    /**
     * Builds the document again and writes it to the given writer.
     */
    @Throws(IOException::class, JSONException::class)
    fun writeJson(writer: Writer) {
        IMGLYJsonWriter.writerJson(createHashMap(), writer)
    }

    @Throws(JSONException::class)
    fun writeJsonAsBytes(): ByteArray {
        return IMGLYJsonWriter.writerJsonAsByteArray(createHashMap())
    }

    @Throws(JSONException::class)
    fun writeJsonAsString(): String {
        return IMGLYJsonWriter.writerJsonAsString(createHashMap())
    }

}
