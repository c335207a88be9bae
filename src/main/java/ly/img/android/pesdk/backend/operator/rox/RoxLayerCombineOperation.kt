/*
 * Renders the source image into an offscreen framebuffer, then blends every layer from the layer
 * list, and optionally a watermark, on top, and returns that framebuffer as the result texture.
 * The requested region is mapped into image space with the inverse of the transform matrix, cut to
 * the source bounds, and used to fetch the source texture. In editor mode a scissor can limit
 * drawing to the crop area, and a tiled pattern can fill the background first. Layers are drawn
 * while the layer list is read-locked, and the blend function is reset after each one.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.pesdk.backend.operator.rox.SetupInit
import geometry.MultiRect
import geometry.MatrixPool
import layers.WatermarkGlLayer
import license.LicenseAsset
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlRectShapes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.layer.base.Layer
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import programs.GlProgramShapeDraw
import requests.OperationRequest
import requests.RenderRequest
import textures.GlFrameBufferTexture
import textures.GlImageTexture
import textures.GlTexture

class RoxLayerCombineOperation : RoxGlOperation() {

    private val showState by lazy { stateHandler.hasState(EditorShowState::class.java) }
    private val layerListSettings by lazy { stateHandler.hasState(LayerListSettings::class.java) }
    private val transformSettings by lazy { stateHandler.hasState(TransformSettings::class.java) }
    private val hasWatermark by SetupInit { layerListSettings.configType.hasWatermark() }

    private val watermarkLayer by SetupInit {
        WatermarkGlLayer(stateHandler)
    }

    /**
     * Two framebuffers with nearest filtering, so sampled texels are not interpolated, and edge
     * clamping.
     */
    private val bufferTexture by SetupInit {
        Array(2) {
            GlFrameBufferTexture().also { buffer ->
                buffer.setFilterAndWrap(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE)
            }
        }.toList()
    }

    private var bufferIndex = 0

    private val shapeDrawProgram by SetupInit {
        GlProgramShapeDraw()
    }

    private val glScissor by SetupInit { GlClearScissor() }

    private val imageShape by SetupInit {
        GlRect(GlRectShapes.DEFAULT, false)
    }

    /**
     * Covers all of clip space (-1..1) with texture coordinates 0..6, so with GL_REPEAT on the
     * pattern texture it tiles six times along each axis.
     */
    private val stageShape by SetupInit {
        GlRect(
            floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f),
            floatArrayOf(0f, 0f, 0f, 6f, 6f, 0f, 6f, 6f),
            true
        )
    }

    private val transparentIdentityTexture by SetupInit {
        GlImageTexture().also {
            it.setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_REPEAT)
            // Throws if the asset yields no bitmap.
            it.setBitmap(ImageSource.create(LicenseAsset.transparentIdentity).bitmap!!)
        }
    }

    init {
        canCache = false
    }

    /**
     * Only GlLayer instances are drawn. When containsStickerLayer is true, layers that can be
     * hidden are skipped.
     */
    private fun renderLayer(layer: Layer, renderRequest: RenderRequest, containsStickerLayer: Boolean): Boolean {
        if (!layer.canBeHidden() || !containsStickerLayer) {
            (layer as? GlLayer)?.glRender(renderRequest)
        }
        return true
    }

    override fun doOperation(requested: OperationRequest): GlTexture? {

        val isEditor = requested.isInEditor()
        // Outside the editor, or when canvas mode 16 is set, the full image bounds are used
        // instead of the crop.
        val useRenderCropBounds = isEditor && !showState.hasCanvasMode(16)
        val matrix = transformSettings.matrix()
        val containsStickerLayer = isEditor && showState.hasCanvasMode(32)
        val hasCanvasTransform = isEditor && showState.isCanvasTransformed

        var drawOk = true

        MatrixPool.poolScope { matrixPool ->
            val inverseMatrix = matrix.invert(matrixPool)

            val clampRect: MultiRect
            val sourceRect: MultiRect

            if (useRenderCropBounds) {
                clampRect = transformSettings.clampCropRect(MultiRect.obtainIn(matrixPool))
                // The crop rect is in canvas coordinates, so the inverse matrix maps it back into
                // image coordinates.
                sourceRect = MultiRect.obtainInCopy(matrixPool, clampRect).transform(inverseMatrix)
            } else {
                clampRect = showState.getImageBounds()
                sourceRect = showState.getImageBounds()
            }

            // With an identity matrix, a region of 0,0,100,100 cut to a source of 20,20,80,80
            // gives a render rect of 20,20,80,80, which is then rounded outward.
            val renderRect = MultiRect.obtainInCopy(matrixPool, requested.getRegion()).apply {
                transform(inverseMatrix)
                intersect(sourceRect)
                roundOut()
            }
            val sharedRenderRequest = RenderRequest.obtain(requested).apply {
                setRect(renderRect)
            }

            val image = requestSourceAsTexture(sharedRenderRequest)
            // The request is recycled once the source texture is fetched, so it must not be used
            // after this line.
            sharedRenderRequest.recycle()

            if (useRenderCropBounds) {
                // The clip is set from the crop rect relative to the requested region, before
                // recording starts.
                glScissor.setClipRect(clampRect, requested.getRegion())
            }

            bufferTexture[bufferIndex].also {
                // The buffer is resized to the requested output size before each recording.
                it.changeSize(requested.getWidth(), requested.getHeight())
                it.startRecord(true)

                // Fill the transformed canvas background with the transparent identity pattern,
                // in the buffer once it records and is cleared
                if (hasCanvasTransform) {
                    if (useRenderCropBounds) {
                        glScissor.enable()
                    }

                    stageShape.enable(shapeDrawProgram)
                    shapeDrawProgram.setUniformImage(transparentIdentityTexture)
                    stageShape.draw()
                    stageShape.disable()

                    if (useRenderCropBounds) {
                        glScissor.disable()
                    }
                }

                // Limits the image draw to the crop area as well.
                if (useRenderCropBounds) {
                    glScissor.enable()
                }

                // Places the render rect, transformed by the matrix, inside the requested region.
                imageShape.setShape(
                    renderRect,
                    matrix,
                    requested.getRegion()
                )
                imageShape.enable(shapeDrawProgram)
                shapeDrawProgram.setUniformImage(image)
                imageShape.draw()
                imageShape.disable()

                if (useRenderCropBounds) {
                    glScissor.disable()
                }
            }
        }

        GLES20.glEnable(GLES20.GL_BLEND)
        // Source-over blending for premultiplied alpha colors.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // The list stays read-locked during iteration; the finally block releases the lock even if
        // rendering throws.
        layerListSettings.readLock()
        try {
            val renderLayers = layerListSettings.layerSettingsList

            try {
                val renderRequest = RenderRequest.obtain(requested).apply {
                    setMatrix(matrix)
                }

                for (i in renderLayers.indices) {
                    // Once a layer reports failure, the remaining layers are skipped, but the
                    // blend function is still reset.
                    if (drawOk) {
                        drawOk = renderLayer(
                            renderLayers[i].layer,
                            renderRequest,
                            containsStickerLayer
                        )
                    }
                    // A layer may change the blend function, so it is restored before the next one
                    // draws.
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
                }


                if (hasWatermark) {
                    renderLayer(watermarkLayer, renderRequest, containsStickerLayer)
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
                }

                renderRequest.recycle()
            } catch (e: Exception) {
                // Any exception while drawing marks the frame as incomplete.
                drawOk = false
            }
        } finally {
            layerListSettings.readUnlock()
        }
        // The matrix is released only after both the image draw and the layer draws have used it.
        matrix.recycle()

        if (!drawOk) {
            flagAsIncomplete()
        }

        // Ending the recording leaves the composited frame in this buffer, which is returned as
        // the result.
        return bufferTexture[bufferIndex].also { it.stopRecord() }

    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    override val estimatedMemoryConsumptionFactor: Float
        get() = 1f
}
