/*
 * Renders one editable text layer. A TextDrawer lays out the text, a worker runnable draws it into
 * a GL canvas texture, and a sticker program draws that texture into the scene. Font loading and
 * settings events lead to refreshTexture(), which redoes the layout and asks for a cache sized to
 * the on-screen bounds. When the worker finishes it clears isUpdating and invokes mainUpdateTask,
 * which repaints and replays any refresh that was deferred in the meantime. Touch gestures write
 * position, size, rotation and radius back to the layer settings after snapping and clamping. Text
 * sizes live in a space whose unit is sourceHeight/1000 source units.
 */
package text.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import app.text.graphemes.TextDrawer
import app.ui.edge.CornerEdge
import app.ui.edge.TwoLineEdgeFrame
import editor.rotation.RotationSnapHelper
import geometry.MultiRect
import geometry.RecyclePool
import geometry.TransformMatrix
import image.ImageSize
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.layer.base.h_2
import ly.img.android.pesdk.backend.model.config.f_2
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.e_2
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.clamp
import ly.img.android.pesdk.utils.orthogonalDistanceTo
import rendering.RenderRequest

open class TextRenderer(
    stateHandler: StateHandler,
    settings: TextLayerSettings
) : LayerRenderer(stateHandler, settings), e_2 {
    
    /**
     * These fields are shared by every instance. The width, step, snap and angle values are passed
     * to RotationSnapHelper when each renderer is constructed. useEmojiFont and useFitMode are
     * read on each setup or refresh, and backgroundColor is read on each GL draw.
     */
    companion object {
        @JvmField
        var useEmojiFont = false
        
        @JvmField
        var useFitMode = true
        
        @JvmField
        var backgroundColor = floatArrayOf(0.094117647f, 0.094117647f, 0.094117647f, 1.0f)
        
        @JvmField
        var defaultLineWidth = 10.0f
        
        @JvmField
        var minScaleStep = 0.05f
        
        @JvmField
        var maxScaleStep = 0.05f
        
        @JvmField
        var minRotateStep = 0.05f
        
        @JvmField
        var maxRotateStep = 0.05f
        
        @JvmField
        var snapToGrid = true
        
        @JvmField
        var snapToEdges = true
        
        @JvmField
        var quarterTurnAngles = floatArrayOf(0.0f, 90.0f, 180.0f, 270.0f, 360.0f)
        
        @JvmField
        var fineAngleSnaps = floatArrayOf(0.0f, 45.0f, 90.0f, 135.0f, 180.0f, 225.0f, 270.0f, 315.0f, 360.0f)
        
        /**
         * This is the same array instance as fineAngleSnaps, so editing that array's elements also
         * changes angleSnaps for renderers built afterwards.
         */
        @JvmField
        var angleSnaps = fineAngleSnaps
    }
    
    private val textSettings = settings
    private val transformSettings: TransformSettings by lazy { this.stateHandler.m(TransformSettings::class.java) }
    private val loadState: LoadState by lazy { this.stateHandler.m(LoadState::class.java) }
    
    /**
     * Built from this instance's identity hash, so each renderer's worker runnable has its own
     * name.
     */
    private val rendererName = "TextRenderer${System.identityHashCode(this)}"
    
    /**
     * gestureVector holds the placement captured at the last gesture checkpoint. sourceVector
     * receives the placement computed on each move. radiusVector holds the radius handle's start
     * position and radius.
     */
    private var sourceVector = TransformedVector()
    private var gestureVector = TransformedVector()
    private var radiusVector = TransformedVector()
    
    /**
     * Set by onSizeChanged so that the next imageSize read no longer trusts the held size. The
     * lambda below clears it again.
     */
    private var needsFullRefresh = true
    
    /**
     * imageSize reads through this reference. The first lambda treats the held size as stale while
     * needsFullRefresh is set or the size is zero. The last lambda clears the flag and yields
     * loadState.D().
     */
    private val cacheReference = SingletonReference<ImageSize>({
        needsFullRefresh || it.isZero
    }, null, {
        needsFullRefresh = false
        loadState.D()
    })
    
    /**
     * requestedSize is what the worker renders, clamped to 1..2048. currentSize is the clamped
     * size of the last requested cache. Zeroing currentSize makes the next renderBitmapCache call
     * count as a first render and always re-render.
     */
    private var requestedSize = intArrayOf(0, 0)
    private var currentSize = intArrayOf(0, 0)
    
    /**
     * Set at each gesture checkpoint. A radius-handle hit also sets pointerOnCorner, so the
     * gesture centre is pinned for both kinds of handle.
     */
    private var pointerOnRadiusHandle = false
    private var pointerOnCorner = false
    /**
     * The sprite's screen position at the checkpoint. It is re-applied as the fixed centre on
     * every move while pointerOnCorner holds.
     */
    private var fixedCenterX = 0.0f
    private var fixedCenterY = 0.0f
    
    /**
     * Set only at the end of setupText. Until then, refreshTexture returns at once and prepareGl
     * reports false.
     */
    private var isInitialized = false
    /**
     * Lets preview draws use the texture once the worker has sized it. It is cleared when
     * glTexture.K() fails during a draw.
     */
    private var cacheReady = false
    /**
     * Written from the worker's finally block and read on the main thread, hence volatile.
     * isUpdating is true from the start of a refresh until the worker finishes. isRedrawPending
     * records a refresh that arrived meanwhile.
     */
    @Volatile
    private var isRedrawPending = false
    @Volatile
    private var isUpdating = false
    /**
     * Enables the quarter-size mask pass in drawTextOnCanvas. It is true only when useEmojiFont is
     * set and the text contains emoji.
     */
    private var hasOutline = false
    
    private val textDrawer = TextDrawer()
    private val fillPaint = Paint()
    private val touchHandler = TwoLineEdgeFrame()
    /**
     * Built once per instance from the companion values as they stand at construction. It snaps
     * position and rotation in onMotionEvent and draws guides in drawUi.
     */
    private val transformController = RotationSnapHelper(
        defaultLineWidth,
        maxScaleStep,
        minScaleStep,
        minRotateStep,
        maxRotateStep,
        snapToEdges,
        snapToGrid,
        angleSnaps,
        stateHandler
    )
    
    /**
     * Each GL object is created lazily through its factory object via h_2.a_2 and reused for every
     * draw and cache render.
     */
    private val glTexture by h_2.a_2(TextureFactory)
    private val glLayerRect by h_2.a_2(GlCanvasFactory)
    private val glProgramSticker by h_2.a_2(StickerProgramFactory)
    
    /**
     * Serialises the worker's cache renders, so two runs never resize and draw into glTexture at
     * the same time.
     */
    private val renderLock = ReentrantLock()
    
    /**
     * Renders the text cache at requestedSize. renderBitmapCache either calls run() directly when
     * immediately is set, or calls invoke().
     */
    private val replaceRenderTask = object : ThreadUtils.ReplaceThreadRunnable(rendererName + System.identityHashCode(null)) {
        override fun run() {
            renderLock.withLock {
                try {
                    if (isEnabled) {
                        val workerSafeTextDrawer = textDrawer.workerSafeAccess().obtainDrawer()
                        val realRect = workerSafeTextDrawer.obtainRealRectWithBounds()
                        // A zero or negative requested size becomes 1 and anything larger than
                        // 2048 becomes 2048, so the texture always has a valid size.
                        val textureWidth = requestedSize[0].clamp(1, 2048)
                        val textureHeight = requestedSize[1].clamp(1, 2048)
                        
                        if (textureWidth >= 1 && textureHeight >= 1) {
                            val texture = glTexture
                            texture.G(textureWidth, textureHeight)
                            val canvas = texture.L()
                            if (canvas != null) {
                                try {
                                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                                    // Stretches the text's real rect to fill the texture. For
                                    // example, a 600x200 rect in a 300x100 texture is scaled by
                                    // 0.5 on both axes.
                                    canvas.scale(textureWidth / realRect.width(), textureHeight / realRect.height())
                                    drawTextOnCanvas(canvas, textSettings.c1(), workerSafeTextDrawer)
                                } finally {
                                    texture.M()
                                }
                            }
                            // Set whenever the texture was sized, even if L() returned no canvas.
                            // A later draw still checks glTexture.K() before using it.
                            cacheReady = true
                        }
                        realRect.recycle()
                    }
                } finally {
                    isUpdating = false
                    mainUpdateTask.invoke()
                }
            }
        }
    }
    
    /**
     * Repaints after each cache render. If refreshTexture was called while the worker was busy, it
     * replays that refresh once, non-immediately.
     */
    private val mainUpdateTask = object : ThreadUtils.MainThreadRunnable() {
        override fun run() {
            invalidate()
            if (isRedrawPending) {
                isRedrawPending = false
                refreshTexture(false)
            }
        }
    }
    
    /**
     * Invoked from the preview draw path so the cache follows the current on-screen bounds.
     * loadBitmapCache re-renders only when those bounds drift by more than 128 px.
     */
    private val mainRefreshTask = object : ThreadUtils.MainThreadRunnable() {
        override fun run() {
            loadBitmapCache(false)
        }
    }
    
    /**
     * Invoked once from init. It calls textSettings.c1().h(), then runs RefreshRunnable. That
     * refresh has an effect only once setupText has set isInitialized.
     */
    private val fontLoadTask = object : ThreadUtils.SequencedThreadRunnable("FontLoader_${System.identityHashCode(this@TextRenderer)}${System.identityHashCode(null)}") {
        override fun run() {
            textSettings.c1().h()
            RefreshRunnable(this@TextRenderer).invoke()
        }
    }
    
    /**
     * markDirty(true) runs before the font load is started.
     */
    init {
        markDirty(true)
        fontLoadTask.invoke()
    }
    
    /**
     * Filtering smooths the quarter-size outline mask when drawTextOnCanvas stretches it back to
     * full bounds.
     */
    private val bitmapPaint = Paint().apply {
        isFilterBitmap = true
    }
    
    private val textConfig: f_2
        get() = textSettings.c1()
    
    private val imageSize: ImageSize
        get() = cacheReference.value
    
    /**
     * One fifth of the text size, added on every side of the sprite bounds. For example, a
     * textSize of 50 gives a margin of 10 before scaling by sourceHeight/1000.
     */
    private val textMargin: Float
        get() = textDrawer.textSize / 5
    
    /**
     * Full setup, run from onSizeChanged. It applies typeface, alignment and text from the
     * settings' config, then sizes or places the layer, then lays out. Finally it marks the
     * renderer initialized and refreshes.
     */
    private fun setupText() {
        val config = textSettings.c1()
        val text = config.e()
        val textDrawer = this.textDrawer
        val paint = textDrawer.textPaint
        paint.typeface = config.g()
        paint.textAlign = config.a()
        textDrawer.setText(text, false, paint)
        hasOutline = useEmojiFont && TextDrawer.containsEmoji(text)
        // When textSettings.O0() is true, the stored box width is kept and fed to the layout.
        // Otherwise placeInitially writes a fresh centred placement and radius.
        if (textSettings.O0()) {
            updateBoxWidth()
        } else {
            placeInitially()
        }
        this.textDrawer.updateLayout()
        // isInitialized must be set before refreshTexture, which would otherwise return without
        // rendering.
        isInitialized = true
        refreshTexture()
        invalidate()
    }
    
    /**
     * The UI thread uses the drawer directly, while other threads go through workerSafeAccess().
     * The caller must recycle the returned pooled rect.
     */
    private fun obtainTextRect(): MultiRect {
        return if (ThreadUtils.thisIsUiThread()) {
            textDrawer.obtainRealRect(MultiRect.obtain())
        } else {
            textDrawer.workerSafeAccess().obtainRealRect(MultiRect.obtain())
        }
    }
    
    // Keeps the touch frame in sync with the current sprite position, rotation and size.
    private fun updateEdgeFrame() {
        obtainSpriteBounds(worldTransformation)
        val vector = TransformedVector.obtain()
        vector.updateTransformation(worldTransformation, imageSize.width, imageSize.height)
        vector.setRelativeSource(textSettings.K0(), textSettings.L0(), textSettings.f1(), textSettings.d1(), textSettings.N0())
        val rect = MultiRect.obtain()
        touchHandler.setTransformation(worldTransformation)
        touchHandler.setPosition(vector.sourcePositionX, vector.sourcePositionY)
        touchHandler.setRotation(vector.sourceRotation)
        rect.recycle()
        // The frame size comes from the sprite bounds, which already include textMargin scaled by
        // sourceHeight/1000.
        val bounds = obtainSpriteBounds(worldTransformation)
        touchHandler.setSize(bounds.width(), bounds.height())
        bounds.recycle()
        vector.recycle()
    }
    
    override fun isFixedLayer(): Boolean {
        return false
    }
    
    /**
     * needsFullRefresh forces imageSize to re-read the size before setupText recomputes layout and
     * placement for the new image rect.
     */
    override fun onSizeChanged(rect: Rect) {
        setImageRect(editorShowState.z0())
        needsFullRefresh = true
        setupText()
    }
    
    /**
     * The test runs against sprite bounds in local space, mapped by the sprite matrix followed by
     * the world transformation.
     */
    override fun isHit(event: TransformedMotionEvent): Boolean {
        // Each pooled object is chained onto pool.lastRecyclable, so the single pool.recycle() at
        // the end releases all of them.
        val pool = RecyclePool.POOL.obtain()
        val bounds = obtainSpriteBounds(worldTransformation)
        // Ten density-independent units of slack around the bounds, so a touch just outside the
        // text still selects it.
        bounds.addMargin(uiDensity * 10)
        pool.lastRecyclable.setAlsoRecyclable(bounds)
        pool.lastRecyclable = bounds
        val matrix = obtainSpriteMatrix()
        matrix.postConcat(worldTransformation)
        pool.lastRecyclable.setAlsoRecyclable(matrix)
        pool.lastRecyclable = matrix
        val positionHitting = event.isPositionHitting(0, bounds, matrix)
        pool.recycle()
        return positionHitting
    }
    
    override fun drawGl(requested: RenderRequest) {
        val pool = RecyclePool.POOL.obtain()
        // Headless rendering always takes the full-quality path, even for preview requests.
        val isPreview = requested.isPreviewMode && !isHeadlessRendering
        val region = requested.region
        val spriteRect = obtainSpriteBounds(requested.transformation)
        pool.lastRecyclable.setAlsoRecyclable(spriteRect)
        pool.lastRecyclable = spriteRect
        // A preview draw with no ready cache draws nothing. Non-preview draws always render.
        if (cacheReady || !isPreview) {
            val cropRect = transformSettings.X0(requested.transformation)
            pool.lastRecyclable.setAlsoRecyclable(cropRect)
            pool.lastRecyclable = cropRect
            val matrix = obtainSpriteMatrix()
            pool.lastRecyclable.setAlsoRecyclable(matrix)
            pool.lastRecyclable = matrix
            matrix.postConcat(requested.transformation)
            if (isPreview) {
                // Preview draws the cached texture and asks for a better fitting cache afterwards.
                glLayerRect.k(spriteRect, matrix, region)
                glLayerRect.j(spriteRect, matrix, cropRect)
                mainRefreshTask.invoke()
            } else {
                // Full quality: render the text directly at the requested region size.
                val workerSafe = textDrawer.workerSafeAccess().obtainDrawer()
                val layerRect = glLayerRect
                layerRect.k(region, null, region)
                glLayerRect.j(region, null, cropRect)
                // fillCorners overwrites both arrays with the four corners of their rects, so the
                // initial values are never used.
                val textPoints = floatArrayOf(-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f)
                val spritePoints = floatArrayOf(-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f)
                val textMatrix = TransformMatrix.obtainIn(pool)
                val textRect = workerSafe.obtainRealRectWithBounds()
                pool.lastRecyclable.setAlsoRecyclable(textRect)
                pool.lastRecyclable = textRect
                // Moves the text rect to the origin, matching the translate by the bounds'
                // top-left in drawTextOnCanvas.
                textRect.offset(-textRect.getLeft(), -textRect.getTop())
                textRect.fillCorners(textPoints)
                spriteRect.fillCorners(spritePoints)
                // Maps text-space corners onto the sprite-bounds corners, then applies the sprite
                // and request matrices. Finally it shifts so the region's top-left lands at
                // texture pixel (0,0).
                textMatrix.setPolygonMapping(textPoints, spritePoints)
                textMatrix.postConcat(matrix)
                textMatrix.postTranslate(-region.getLeft(), -region.getTop())
                // If both region sides are at most 1 px, the texture is left as it is and drawn
                // unchanged.
                if (region.getWidth() > 1.0f || region.getHeight() > 1.0f) {
                    val texture = glTexture
                    texture.G(region.getWidth().roundToInt(), region.getHeight().roundToInt())
                    val canvas = texture.L()
                    if (canvas != null) {
                        try {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                            canvas.setMatrix(textMatrix)
                            drawTextOnCanvas(canvas, textSettings.c1(), workerSafe)
                        } finally {
                            texture.M()
                        }
                    } else {
                        // No canvas could be obtained, so a redraw is requested. The pool must be
                        // recycled here because the early return skips the recycle at the end.
                        requestRedraw()
                        pool.recycle()
                        return
                    }
                }
            }
            // These are the crop rect's centre and size relative to the region. For example, a
            // 1000x500 region with an 800x400 crop centred at (500,250) gives a centre of
            // (0.5,0.5), an aspect of 2 and ratios of 0.8 and 0.8.
            val centerX = cropRect.centerX() / region.getWidth()
            val centerY = cropRect.centerY() / region.getHeight()
            val aspect = region.getWidth() / region.getHeight()
            val widthRatio = cropRect.getWidth() / region.getWidth()
            val heightRatio = cropRect.getHeight() / region.getHeight()
            // When K() fails, the frame is skipped and cacheReady is cleared, so preview draws
            // stay blank until a new cache is rendered.
            if (!glTexture.K()) {
                requestRedraw()
                cacheReady = false
            } else {
                glProgramSticker.t(glTexture.s())
                val layerRect = glLayerRect
                val program = glProgramSticker
                layerRect.e(program)
                program.z(glTexture)
                program.D(textSettings.u0())
                program.B(backgroundColor)
                program.A(aspect)
                program.C(centerX, centerY, widthRatio, heightRatio)
                layerRect.i()
                layerRect.d()
            }
        }
        pool.recycle()
    }
    
    /**
     * Zeroing currentSize makes the next renderBitmapCache call re-render regardless of the size
     * threshold.
     */
    override fun clearRenderState() {
        super.clearRenderState()
        isUpdating = false
        val size = currentSize
        size[0] = 0
        size[1] = 0
        invalidate()
    }
    
    /**
     * Renders only when a size is missing or a requested side differs from the cached one by more
     * than 128 px. For example, with 512x256 cached, a request of 600x300 is skipped, but 700x256
     * re-renders at 700x256. A skip clears isUpdating, since no worker will run to do so.
     */
    open fun renderBitmapCache(width: Int, height: Int, immediately: Boolean) {
        if ((immediately || isEnabled) && !isHeadlessRendering) {
            // The cache never goes below 128 or above 2048 px per side, whatever the on-screen
            // size.
            val clampedWidth = width.clamp(128, 2048)
            val clampedHeight = height.clamp(128, 2048)
            val size = currentSize
            val currentWidth = size[0]
            val isFirstRender = !(currentWidth != 0 && size[1] != 0)
            val widthChanged = 128 < abs(width - currentWidth)
            val heightChanged = 128 < abs(height - currentSize[1])
            if (!isFirstRender && !widthChanged && !heightChanged) {
                isUpdating = false
            } else {
                currentSize[0] = clampedWidth
                currentSize[1] = clampedHeight
                requestedSize[0] = clampedWidth
                requestedSize[1] = clampedHeight
                // immediately runs the render on the calling thread under renderLock. Otherwise
                // the task is handed to invoke().
                if (immediately) {
                    replaceRenderTask.run()
                } else {
                    replaceRenderTask.invoke()
                }
            }
        }
    }
    
    /**
     * Sizes the cache from the sprite bounds under the current world transformation. Those sizes
     * are rounded to whole pixels before the 128 px threshold check.
     */
    open fun loadBitmapCache(immediately: Boolean = false) {
        // This parses as (!immediately && !isEnabled) || isHeadlessRendering. Headless rendering
        // therefore never builds a cache, even when immediately is set.
        if (!immediately && !isEnabled || isHeadlessRendering) {
            isUpdating = false
        } else {
            val bounds = obtainSpriteBounds(worldTransformation)
            renderBitmapCache(bounds.getWidth().roundToInt(), bounds.getHeight().roundToInt(), immediately)
            bounds.recycle()
        }
    }
    
    /**
     * Returns pooled, centred bounds in the transformation's source units, which the caller must
     * recycle. For example, a 400x100 text rect with margin 10 becomes 420x120, and with
     * sourceHeight 500 it is scaled by 0.5 to 210x60.
     */
    open fun obtainSpriteBounds(transformation: TransformMatrix): MultiRect {
        val vector = obtainSpriteVector(transformation)
        val scale = vector.sourceHeight / 1000.0f
        val rect = obtainTextRect()
        rect.offset(-rect.getRight() / 2, -rect.getBottom() / 2)
        rect.addMargin(textMargin)
        rect.scaleSize(scale)
        vector.recycle()
        return rect
    }
    
    /**
     * A null transformation yields image-space source values. The order is translate to position,
     * mirror x about the position when textSettings.Q0() is true, then rotate about the position.
     * The caller recycles the result.
     */
    open fun obtainSpriteMatrix(): TransformMatrix {
        val vector = obtainSpriteVector(null)
        val matrix = TransformMatrix.obtain()
        matrix.postTranslate(vector.sourcePositionX, vector.sourcePositionY)
        if (textSettings.Q0()) {
            matrix.postScale(-1.0f, 1.0f, vector.sourcePositionX, vector.sourcePositionY)
        }
        matrix.postRotate(vector.sourceRotation, vector.sourcePositionX, vector.sourcePositionY)
        vector.recycle()
        return matrix
    }
    
    /**
     * Works like obtainSpriteBounds but uses destination (screen) height, position and rotation,
     * and maps the rect through a matrix. drawUi requests both the unrotated and rotated forms for
     * the snap guides.
     */
    open fun obtainSpriteScreenBounds(rotated: Boolean = true): MultiRect {
        val vector = obtainSpriteVector(worldTransformation)
        val rect = obtainTextRect()
        val scale = vector.destinationHeight / 1000.0f
        rect.offset(-rect.getRight() / 2, -rect.getBottom() / 2)
        rect.addMargin(textMargin)
        rect.scaleSize(scale)
        // Re-centres on the origin after the margin and scale steps, so the matrix's translation
        // alone sets the screen position.
        rect.offset(-rect.centerX(), -rect.centerY())
        val matrix = TransformMatrix.obtain()
        matrix.postTranslate(vector.destinationPositionX, vector.destinationPositionY)
        if (textSettings.Q0()) {
            matrix.postScale(-1.0f, 1.0f, vector.destinationPositionX, vector.destinationPositionY)
        }
        if (rotated) {
            matrix.postRotate(vector.destinationRotation, vector.destinationPositionX, vector.destinationPositionY)
        }
        matrix.mapRect(rect)
        matrix.recycle()
        vector.recycle()
        return rect
    }
    
    /**
     * Returns a pooled vector loaded with the layer's relative placement from the settings. Every
     * caller recycles it.
     */
    open fun obtainSpriteVector(transformation: TransformMatrix?): TransformedVector {
        val vector = TransformedVector.obtain()
        vector.updateTransformation(transformation, imageSize.width, imageSize.height)
        vector.setRelativeSource(textSettings.K0(), textSettings.L0(), textSettings.f1(), textSettings.d1(), textSettings.N0())
        return vector
    }
    
    /**
     * textSettings.r0() is called only when the two values differ, so repeated calls with matching
     * values do nothing.
     */
    fun onFlipStateChanged(transformSettings: TransformSettings) {
        if (transformSettings.S0() != textSettings.Q0()) {
            textSettings.r0()
        }
    }
    
    /**
     * Re-lays out the text and requests a new cache. When a render is already in flight and
     * immediately is false, it only records isRedrawPending, and mainUpdateTask replays the
     * refresh once the worker finishes.
     */
    open fun refreshTexture(immediately: Boolean = false) {
        if (!isInitialized) {
            return
        }
        if (isUpdating && !immediately) {
            isRedrawPending = true
        } else {
            isUpdating = true
            // Zeroing currentSize guarantees that renderBitmapCache re-renders instead of skipping
            // on the size threshold.
            val size = currentSize
            size[0] = 0
            size[1] = 0
            val paint = textDrawer.textPaint
            val typefaceChanged = paint.typeface != textConfig.g()
            val textChanged = textDrawer.text != textConfig.e()
            if (textChanged) {
                hasOutline = useEmojiFont && TextDrawer.containsEmoji(textConfig.e())
            }
            paint.textAlign = textConfig.a()
            // With unchanged typeface and text, a negative textSettings.f1() recomputes the radius
            // and any other value keeps the box width. After a change, useFitMode chooses between
            // the two.
            if (!typefaceChanged && !textChanged) {
                if (textSettings.f1() < 0.0) {
                    updateRadius()
                } else {
                    updateBoxWidth()
                }
            } else {
                paint.typeface = textConfig.g()
                textDrawer.setFitMode(useFitMode)
                textDrawer.updateText(textConfig.e(), useFitMode)
                if (useFitMode) {
                    updateRadius()
                } else {
                    updateBoxWidth()
                }
            }
            // The layout must be final before loadBitmapCache reads the text rect to size the
            // cache.
            textDrawer.updateLayout()
            loadBitmapCache(immediately)
            invalidate()
        }
    }
    
    /**
     * Derives a radius from the stage width measured in text units. For example, a stage 1080 wide
     * with sourceHeight 500 (scale 0.5) passes 2160 to radiusForWidth, and the result is scaled
     * back by 0.5 before being stored via m1.
     */
    protected fun updateRadius() {
        val vector = obtainSpriteVector(worldTransformation)
        sourceVector.updateTransformation(worldTransformation, imageSize.width, imageSize.height)
        val stageRect = editorShowState.x0()
        val scale = vector.sourceHeight / 1000.0f
        sourceVector.sourceRadius = textDrawer.radiusForWidth((stageRect.getWidth() / scale).roundToInt()) * scale
        stageRect.recycle()
        textSettings.m1(sourceVector.relativeSourceRadiusShortSide)
        vector.recycle()
    }
    
    /**
     * Writes a centred default placement into the settings, then derives the radius from it. It is
     * used by setupText when textSettings.O0() is false.
     */
    protected open fun placeInitially() {
        val pool = RecyclePool.POOL.obtain()
        val vector = obtainSpriteVector(worldTransformation)
        pool.lastRecyclable.setAlsoRecyclable(vector)
        pool.lastRecyclable = vector
        val stageRect = editorShowState.x0()
        pool.lastRecyclable.setAlsoRecyclable(stageRect)
        pool.lastRecyclable = stageRect
        // For a 1080x1920 stage the short side is 1080. The sprite centres at (540,960) with width
        // 810, height 54 and rotation 0.
        vector.setDestination(
            stageRect.centerX(),
            stageRect.centerY(),
            min(stageRect.getWidth(), stageRect.getHeight()) * 0.75f,
            0.05f * min(stageRect.getWidth(), stageRect.getHeight()),
            0.0f
        )
        textSettings.h1(
            vector.relativeSourcePositionX,
            vector.relativeSourcePositionY,
            vector.sourceRotation,
            vector.relativeSourceHeightShortSide,
            vector.relativeSourceWidthShortSide
        )
        // Calls textSettings.s0() only when the two values differ.
        if (transformSettings.S0() != textSettings.Q0()) {
            textSettings.s0()
        }
        updateRadius()
        pool.recycle()
    }
    
    /**
     * Sets the layout width in text units as sourceWidth divided by sourceHeight/1000. For
     * example, a 400x100 box gives 4000.
     */
    fun updateBoxWidth() {
        val vector = obtainSpriteVector(worldTransformation)
        textDrawer.setLayoutWidth((vector.sourceWidth * 1000.0f / vector.sourceHeight).roundToInt())
        vector.recycle()
    }
    
    /**
     * Draws nothing extra unless textSettings.g0() is true. It then draws snap guides and
     * refreshes and draws the touch frame. The frame is updated first so its handles match the
     * current placement.
     */
    override fun drawUi(canvas: Canvas) {
        super.drawUi(canvas)
        if (textSettings.g0()) {
            val pool = RecyclePool.POOL.obtain()
            val snapHelper = transformController
            val bounds = obtainSpriteScreenBounds(false)
            pool.lastRecyclable.setAlsoRecyclable(bounds)
            pool.lastRecyclable = bounds
            val rotatedBounds = obtainSpriteScreenBounds(true)
            pool.lastRecyclable.setAlsoRecyclable(rotatedBounds)
            pool.lastRecyclable = rotatedBounds
            val vector = obtainSpriteVector(worldTransformation)
            pool.lastRecyclable.setAlsoRecyclable(vector)
            pool.lastRecyclable = vector
            val stageRect = editorShowState.x0()
            pool.lastRecyclable.setAlsoRecyclable(stageRect)
            pool.lastRecyclable = stageRect
            snapHelper.drawSnapGuides(canvas, vector, bounds, rotatedBounds, stageRect)
            pool.recycle()
            updateEdgeFrame()
            touchHandler.draw(canvas)
        }
    }
    
    /**
     * Ignored while disabled. Position, colour filter, edit-mode and placement events only
     * repaint. Config, bounding-box and revert events rebuild the cache. Any other event is
     * ignored.
     */
    override fun c(event: String) {
        if (isEnabled) {
            when (event) {
                "TextLayerSettings.SpriteLayer.COLOR_FILTER",
                "TextLayerSettings.SpriteLayer.POSITION",
                "TextLayerSettings.EDIT_MODE",
                "TextLayerSettings.SpriteLayer.PLACEMENT_INVALID" -> invalidate()
                "TextLayerSettings.CONFIG",
                "TextLayerSettings.BOUNDING_BOX",
                "TextLayerSettings.STATE_REVERTED" -> refreshTexture()
            }
        }
    }
    
    /**
     * Reports false until setupText has run. Otherwise it clears isUpdating and currentSize, so
     * the next cache request always renders.
     */
    override fun prepareGl(): Boolean {
        if (!isInitialized) {
            return false
        }
        isUpdating = false
        val size = currentSize
        size[0] = 0
        size[1] = 0
        return true
    }
    
    override fun onShowStateChanged(showState: EditorShowState) {
        super.onShowStateChanged(showState)
    }
    
    /**
     * textSettings.c(this) is paired with textSettings.y(this) in onDetachedFromUI.
     */
    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        textSettings.c(this)
    }
    
    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        textSettings.y(this)
    }
    
    /**
     * An immediate refresh bypasses the isUpdating gate, and the cache is rendered synchronously
     * on the calling thread.
     */
    override fun onRefresh() {
        refreshTexture(true)
    }
    
    /**
     * Handles gestures only while the layer is selected. Every move rebuilds the placement from
     * gestureVector, captured at the last checkpoint, and writes the result straight to
     * textSettings.
     */
    override fun onMotionEvent(event: TransformedMotionEvent) {
        val pool = RecyclePool.POOL.obtain()
        if (isSelected) {
            updateEdgeFrame()
            gestureVector.updateTransformation(worldTransformation, imageSize.width, imageSize.height)
            sourceVector.updateTransformation(worldTransformation, imageSize.width, imageSize.height)
            radiusVector.updateTransformation(worldTransformation, imageSize.width, imageSize.height)
            val screenBounds = obtainSpriteScreenBounds()
            pool.lastRecyclable.setAlsoRecyclable(screenBounds)
            pool.lastRecyclable = screenBounds
            val limitRect = editorShowState.a0(worldTransformation, MultiRect.obtainIn(pool))
            // A checkpoint captures the current placement and finds the handle under the first
            // pointer. It pins the centre for handle drags and applies initial snapping, then
            // resets the snap controller.
            if (event.isCheckpoint) {
                gestureVector.setRelativeSource(textSettings.K0(), textSettings.L0(), textSettings.f1(), textSettings.d1(), textSettings.N0())
                val element = touchHandler.findElementAt(event.screenEvent.getPosition(0))
                // A radius-handle hit records the handle's screen position and the current radius,
                // so each move can measure the drag from that point.
                if (element != null && element.handleType == TwoLineEdgeFrame.RADIUS_HANDLE) {
                    pointerOnRadiusHandle = true
                    pointerOnCorner = true
                    val handleVector = touchHandler.obtainTransformedVector()
                    handleVector.setSource(element.x(), element.y())
                    radiusVector.setDestination(handleVector.destinationPositionX, handleVector.destinationPositionY)
                    handleVector.recycle()
                    radiusVector.relativeSourceRadiusShortSide = textSettings.f1()
                } else {
                    pointerOnRadiusHandle = false
                    pointerOnCorner = element is CornerEdge
                }
                // Fixing the centre at the sprite's screen position makes handle drags scale and
                // rotate about the sprite's centre.
                if (pointerOnCorner) {
                    fixedCenterX = gestureVector.destinationPositionX
                    fixedCenterY = gestureVector.destinationPositionY
                    event.screenEvent.setFixedCenterPoint(fixedCenterX, fixedCenterY)
                }
                val diff = event.screenEvent.obtainTransformDifference()
                pool.lastRecyclable.setAlsoRecyclable(diff)
                pool.lastRecyclable = diff
                val distance = diff.distance
                gestureVector.setDestination(
                    transformController.initialSnapX(gestureVector.destinationPositionX, limitRect, screenBounds),
                    transformController.initialSnapY(gestureVector.destinationPositionY, limitRect, screenBounds),
                    rotation = transformController.initialSnapRotation(gestureVector.destinationRotation, distance)
                )
                transformController.reset()
            } else if (event.isRelease) {
                transformController.reset()
            } else {
                if (pointerOnCorner) {
                    event.screenEvent.setFixedCenterPoint(fixedCenterX, fixedCenterY)
                }
                // The new radius is the start radius plus twice the drag's orthogonal distance
                // from the handle. For example, a start radius of 300 and a 40 px drag give 380.
                if (pointerOnRadiusHandle) {
                    val diff = event.screenEvent.obtainTransformDifference()
                    val radius = radiusVector.destinationRadius + diff.orthogonalDistanceTo(
                        radiusVector.destinationPositionX,
                        radiusVector.destinationPositionY
                    ) * 2.0f
                    // The radius floor is one text size in source units. For example, textSize 50
                    // with sourceHeight 500 gives 25.
                    val minRadius = textDrawer.textSize * gestureVector.sourceHeight / 1000.0f
                    sourceVector.destinationRadius = radius.coerceAtLeast(minRadius)
                    textSettings.m1(sourceVector.relativeSourceRadiusShortSide)
                    diff.recycle()
                    updateBoxWidth()
                } else {
                    // Starts from the checkpoint placement, then applies translation, a uniform
                    // scale, snapped rotation and snapped position. Rotation snapping is told to
                    // apply with several pointers or a handle drag.
                    sourceVector.setDestination(
                        gestureVector.destinationPositionX,
                        gestureVector.destinationPositionY,
                        gestureVector.destinationWidth,
                        gestureVector.destinationHeight,
                        gestureVector.destinationRotation
                    )
                    val diff = event.screenEvent.obtainTransformDifference()
                    pool.lastRecyclable.setAlsoRecyclable(diff)
                    pool.lastRecyclable = diff
                    sourceVector.setDestinationPositionOffset(diff.xDiff, diff.yDiff)
                    sourceVector.destinationWidth = sourceVector.destinationWidth * diff.scale
                    sourceVector.destinationHeight = sourceVector.destinationHeight * diff.scale
                    sourceVector.destinationRotation = transformController.snapRotation(
                        sourceVector.destinationRotation + diff.angleDiff,
                        diff.distance,
                        event.pointerCount > 1 || pointerOnCorner
                    )
                    sourceVector.setDestinationPosition(
                        transformController.snapX(sourceVector.destinationPositionX, limitRect, screenBounds),
                        transformController.snapY(sourceVector.destinationPositionY, limitRect, screenBounds)
                    )
                    // Clamping runs after snapping, so a snap target outside limitRect cannot move
                    // the sprite's position out of it.
                    sourceVector.setDestinationPosition(
                        MathUtils.clamp(sourceVector.destinationPositionX, limitRect.getLeft(), limitRect.getRight()),
                        MathUtils.clamp(sourceVector.destinationPositionY, limitRect.getTop(), limitRect.getBottom())
                    )
                    textSettings.h1(
                        sourceVector.relativeSourcePositionX,
                        sourceVector.relativeSourcePositionY,
                        sourceVector.sourceRotation,
                        sourceVector.relativeSourceHeightShortSide,
                        sourceVector.relativeSourceWidthShortSide
                    )
                    // The controller's snap offset is added to gestureVector's position, so later
                    // moves in this gesture start from the shifted base.
                    if (transformController.hasSnapOffset()) {
                        gestureVector.setDestinationPositionOffset(transformController.snapOffsetX(), transformController.snapOffsetY())
                    }
                }
            }
            invalidate()
        }
        pool.recycle()
    }
    
    /**
     * Synchronized because the worker and the GL draw path both use it, and it changes shared
     * paint state (fillPaint, and the drawer paint's colour, style and xfermode).
     */
    @Synchronized
    open fun drawTextOnCanvas(canvas: Canvas, config: f_2, workerSafe: TextDrawer.WorkerSafeDrawer) {
        val paint = workerSafe.paint
        fillPaint.color = config.b()
        val bounds = workerSafe.obtainRealRectWithBounds()
        canvas.save()
        try {
            // Moves the bounds' top-left to the canvas origin, then fills the bounds with the
            // colour from config.b() before drawing any text.
            canvas.translate(-bounds.getLeft(), -bounds.getTop())
            canvas.drawRect(bounds, fillPaint)
            if (hasOutline) {
                // Draws a quarter-sized mask of the text with its stroke cut out behind the text.
                val scaleDown = 4f
                // The mask is a quarter of the bounds per side, so 800x200 bounds give a 200x50
                // bitmap.
                val bitmap = Bitmap.createBitmap(
                    (bounds.getWidth() / scaleDown).roundToInt(),
                    (bounds.getHeight() / scaleDown).roundToInt(),
                    Bitmap.Config.ARGB_8888
                )
                val maskCanvas = Canvas(bitmap)
                maskCanvas.save()
                val inverseScale = 1.0f / scaleDown
                maskCanvas.scale(inverseScale, inverseScale)
                maskCanvas.translate(-bounds.getLeft(), -bounds.getTop())
                paint.color = Color.WHITE
                workerSafe.draw(maskCanvas, true)
                // DST_OUT with fill and stroke erases the glyph area plus the stroke from the
                // white mask. The stroke width is 8 in pre-scale units, which is 2 bitmap pixels.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                paint.style = Paint.Style.FILL_AND_STROKE
                paint.strokeWidth = scaleDown * 2
                workerSafe.draw(maskCanvas, false)
                // The style and xfermode are restored here because the same paint then draws the
                // final text.
                paint.style = Paint.Style.FILL
                paint.xfermode = null
                maskCanvas.restore()
                canvas.drawBitmap(bitmap, null, bounds, bitmapPaint)
            }
            bounds.recycle()
            // The final text pass uses the colour from config.c() and draws over the background
            // and any mask.
            paint.color = config.c()
            workerSafe.draw(canvas, false)
        } finally {
            // Restoring in finally keeps the canvas save/restore balanced even if a draw throws.
            canvas.restore()
        }
    }
}
