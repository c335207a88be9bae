/*
 * Hosts the editor's OpenGL preview: once the stage has a size it builds a RoxOperator, renders
 * through it on each GL frame, and in onDraw paints the background and the layers that implement
 * CanvasDrawer. Touches are mapped through the inverted UI transformation and then go one of three
 * ways: zoom and pan of the show state, layer selection on a click, or drags forwarded to the
 * selected or temporarily movable layer. Each render starts by copying the UI transformation into
 * the GL transformation. Scheduling and enabling renders only take effect in render mode or during
 * an export.
 */
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.MotionEvent

import ly.img.android.opengl.canvas.GlState
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.CanvasSettings
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.backend.views.abstracts.BaseView
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.ResourceUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent

import ly.img.android.opengl.textures.GlFrameBufferTexture

import geometry.MatrixPool
import geometry.MultiRect
import geometry.RectPool

import resources.ResourceArrays
import resources.ResourceIds

abstract class BaseEditorPreview(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView(context, attrs, defStyleAttr), RoxOperator.OperatorCallback {
  /**
   * Static state shared by every preview instance; when keepBitmapCache is set, each foreground
   * render replaces cachedBitmap with a fresh capture, and maxZoom is the upper bound for
   * zoomScale in handleTouchEvent.
   */
  companion object {
    @Volatile
    private var keepBitmapCache = false
    @Volatile
    private var useGlReadPixels = false

    @Volatile
    private var cachedBitmap: Bitmap? = null
    private var maxZoom = 30f
  }

  /**
   * Set by enableBackgroundRender and cleared by renderEditor as soon as no export is running;
   * while it is set, renders pass false to the operator and skip the preview notification and
   * bitmap caching.
   */
  private var allowBackgroundRender = false

  init {
    this.setId(ResourceIds.editorPreview)
  }

  /**
   * The ROX Operator Instance
   */
  protected var roxOperator: RoxOperator? = null

  /**
   * Latest show-state matrix, written from applyShowState and onAttachStateHandler; its inverse
   * maps raw touches into image space in onTouchEvent.
   */
  protected var uiSafeTransformation: MatrixPool = MatrixPool.permanent()

  /**
   * Copied from uiSafeTransformation at the start of each renderEditor call; captureBitmap uses it
   * to find the image rect.
   */
  protected var glSafeTransformation: MatrixPool = MatrixPool.permanent()

  /**
   * View bounds set in onSizeChanged; while empty, setupRoxOperator refuses to build an operator.
   */
  protected var stage = Rect()

  private val canvasSettings by lazy { this.getStateHandler().getStateModel(CanvasSettings::class.java) }
  private val editorSaveState by lazy { this.getStateHandler().getStateModel(EditorSaveState::class.java) }
  private val layerListSettings by lazy { this.getStateHandler().getStateModel(LayerListSettings::class.java) }
  private val transformSettings by lazy { this.getStateHandler().getStateModel(TransformSettings::class.java) }

  private var backgroundColor = floatArrayOf(0f, 0f, 0f, 1f)

  /**
   * Works only in render mode, and only layers whose attach() returns true get the stage size.
   */
  protected fun updateLayerSizes() {
    if (this.isInRenderMode) {
      layerListSettings.forEach { layerSetting ->
        val layer = layerSetting.layer
        if (layer.attach()) {
          layer.setStageSize(stage.width(), stage.height())
        }
      }
    }
  }

  open fun renderEditor() {
    glSafeTransformation.set(uiSafeTransformation)
    val opError = roxOperator

    // Example: enableBackgroundRender is called, the export then finishes, and the next frame
    // clears the flag here and takes the normal render path.
    if (allowBackgroundRender && !editorSaveState.isExporting) {
      allowBackgroundRender = false
    }

    if (allowBackgroundRender) {
      opError?.render(false)
    } else {
      opError?.render(true)
      showState.notifyPreviewRendered()
      if (keepBitmapCache) {
        cachedBitmap = captureBitmap()
      }
    }
  }

  protected fun redraw() {
    forceSchedule()
  }

  protected fun redisplay() {
    forceRender()
  }

  fun invalidateView() {
    invalidate()
  }

  protected fun applyBackgroundColor(settings: LayerListSettings) {
    backgroundColor = settings.backgroundColor
    scheduleUpdate()
  }

  fun applyVideoFrameRate(loadState: LoadState) {
    loadState.videoSource?.fetchFormatInfo()?.frameRate?.let { rate ->
      setFrameRate(rate.toFloat())
    }
  }

  private var singleTouchActive = false
  private var multiTouchActive = false
  private var layerDragging = false
  var currentTempMovableLayer: AbsLayerSettings? = null
  private var startZoom = 0f
  private var startTranslateX = 0f
  private var startTranslateY = 0f
  private val focusPoint = FloatArray(2)
  private val offsetPoint = FloatArray(2)
  private var zoomScale = 1f
  private var translateX = 0f
  private var translateY = 0f

  open fun handleTouchEvent(event: TransformedMotionEvent): Boolean {
    // One pointer pans and zooms the view when move mode is off; two pointers do the same only
    // when no layer is being temporarily moved. Each case also needs its touch flag enabled in the
    // show state.
    val isZoom = !canvasSettings.isMoveModeEnabled() && showState.isTouchEnabled(1) && event.pointerCount == 1
    val isMove = currentTempMovableLayer == null && showState.isTouchEnabled(
        2
    ) && event.pointerCount == 2
    val isClick = showState.isTouchEnabled(4) && event.hasClicked()
    val isDoubleTap = showState.isTouchEnabled(
        8) && event.hasDoubleTapped()

    // Once a view gesture is active, events that no longer qualify (for example after the pointer
    // count changes) are swallowed until release, which ends the touch and clears both flags.
    if (singleTouchActive || multiTouchActive) {
      if (!isMove && !isZoom) {
        if (event.isRelease) {
          if (layerDragging) {
            layerDragging = false
            showState.onLayerTouchEnd()
          }
          showState.onTouchEnd()
          singleTouchActive = false
          multiTouchActive = false
        }
        return true
      }
    }
    singleTouchActive = isZoom
    multiTouchActive = isMove

    // Branch order sets the priority: a double tap beats a click, a click beats a view gesture,
    // and anything else counts as a layer drag.
    when {
      isDoubleTap -> showState.onDoubleTap()
      isClick -> {
        if (layerDragging) {
          layerDragging = false
          showState.onLayerTouchEnd()
        }
        var selectedLayer: AbsLayerSettings? = null
        // Searches from the top-most layer down and stops at the first selectable hit; if nothing
        // is hit, null is passed and the selection is cleared.
        run search@{
          layerListSettings.forEachReversed {
            if (it.layer.isSelectable() && it.layer.containsTouch(event)) {
              selectedLayer = it
              return@search
            }
          }
        }
        layerListSettings.setSelected(selectedLayer)
      }
      isZoom || isMove -> {
        if (layerDragging) {
          layerDragging = false
          showState.onLayerTouchEnd()
        }
        // A checkpoint snapshots the current values, so later moves apply the gesture's
        // accumulated difference to the state it started from.
        if (event.isCheckpoint) {
          startTranslateX = translateX
          startTranslateY = translateY
          startZoom = zoomScale
        } else {
          val transformDifference = event.obtainTransformDifference()
          val screenTransformDifference = event.screenEvent.obtainTransformDifference()
          val viewPortRect = showState.getVisibleStage(MultiRect.obtain())
          val pixelRect = transformSettings.obtainImageRect()

          // Example: startZoom 2 with a screen scale of 20 gives 40, which is clamped to maxZoom
          // 30; pinching below the start is held at 1.
          zoomScale = MathUtils.clamp(startZoom * screenTransformDifference.scale, 1f, maxZoom)

          // The fit scale of the image in the viewport times the zoom. For a 1000×500 viewport and
          // a 2000×2000 image, min(0.5, 0.25) = 0.25, and at zoom 2 this gives 0.5. The 0.001
          // floor keeps the scale positive.
          val coverScale = Math.max(
              0.001f, Math.min(
              viewPortRect.width() / pixelRect.width(),
              viewPortRect.height() / pixelRect.height()
          )
          ) * zoomScale

          // Half the overhang of the scaled image past the viewport. Continuing the example, the
          // 1000×1000 scaled image gives rangeX 0 and rangeY 250, so X panning is locked and Y may
          // move ±250.
          val rangeX = (
              (pixelRect.width() * coverScale - viewPortRect.width()) / 2f
          ).coerceAtLeast(0f)
          val rangeY = (
              (pixelRect.height() * coverScale - viewPortRect.height()) / 2f
          ).coerceAtLeast(0f)

          translateX = MathUtils.clamp(
              startTranslateX - screenTransformDifference.xDiff,
              -rangeX,
              rangeX
          )
          translateY = MathUtils.clamp(
              startTranslateY - screenTransformDifference.yDiff,
              -rangeY,
              rangeY
          )

          // The image centre is the focus, and the viewport centre shifted against the pan is the
          // offset; both go to setTransformation with coverScale.
          focusPoint[0] = pixelRect.centerX()
          focusPoint[1] = pixelRect.centerY()
          offsetPoint[0] = viewPortRect.centerX() - translateX
          offsetPoint[1] = viewPortRect.centerY() - translateY

          showState.setTransformation(
              coverScale, focusPoint, offsetPoint
          )

          // Pooled objects obtained in this branch go back to their pools once the transformation
          // is set.
          transformDifference.recycle()
          pixelRect.recycle()
          viewPortRect.recycle()
        }
      }
      else -> {
        // Layer-drag path: the touch start is reported only on the first event of the gesture.
        if (event.isCheckpoint) {
          showState.onTouchStart()
        }

        val selectedLayer = layerListSettings.selected?.layer

        if (selectedLayer != null) {
          layerDragging = true
          selectedLayer.handleTouch(event)
        } else if (canvasSettings.isMoveModeEnabled() && (event.isCheckpoint || currentTempMovableLayer != null)) {
          var layer = currentTempMovableLayer
          if (layer == null) {
            layer = this.findLayerAt(event)
          }

          if (layer != null) {
            currentTempMovableLayer = layer
            layer.setTempMoving(true)
            layerDragging = true
            layer.layer.handleTouch(event)
            layer.setTempMoving(false)
          }
        }

        // A history entry for the layer list is saved only if a temporarily movable layer was
        // dragged.
        if (event.isRelease) {
          if (currentTempMovableLayer != null) {
            this.getStateHandler().getStateModel(HistoryState::class.java).saveState(
                0,
                LayerListSettings::class.java
            )
          }
          currentTempMovableLayer = null
          showState.onTouchEnd()
        }
      }
    }

    // Every release resets all gesture flags, whichever branch handled it.
    if (event.isRelease) {
      layerDragging = false
      singleTouchActive = false
      multiTouchActive = false
    }
    return true
  }

  /**
   * Takes over the current transformation of the show state and schedules an update.
   */
  open fun applyShowState(showState: EditorShowState) {
    // The obtained matrix is pooled, so it is copied and then recycled.
    showState.obtainTransformation().also {
      uiSafeTransformation.set(it)
      it.recycle()
    }

    scheduleUpdate()
  }

  /**
   * Schedules an update of the preview.
   */
  open fun refreshPreview() {
    scheduleUpdate()
  }

  /**
   * Renders the preview into an offscreen texture and returns it as bitmap.
   */
  open fun captureBitmap(): Bitmap {
    // Renders into a new framebuffer texture the size of the view; a render exception is printed,
    // and recording is still stopped in finally.
    val frameBufferTexture = GlFrameBufferTexture()
    frameBufferTexture.setFilter(GLES20.GL_LINEAR)

    frameBufferTexture.changeSize(width, height)
    val bitmap: Bitmap
    try {
      frameBufferTexture.startRecording(true, 0)
      roxOperator?.render(true)
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      frameBufferTexture.stopRecording()
    }
    val multiRect = MultiRect.obtain()
    val rect = showState.getImageRect(
        glSafeTransformation,
        multiRect
    ).rounded
    val left = rect.left
    // GL rows count from the bottom, so the top is flipped. Example: a stage height of 1000 and a
    // rect bottom of 800 give a top of 200.
    val top = stage.height() - rect.bottom
    val width = rect.width()
    val height = rect.height()

    RectPool.recycle(multiRect)
    RectPool.recycle(rect)

    // Reads either only the image rect or the whole texture, then frees the texture's GL
    // resources.
    bitmap = if (useGlReadPixels) {
      frameBufferTexture.readRegionBitmap(left, top, width, height)
    } else {
      frameBufferTexture.readBitmap()
    }
    frameBufferTexture.releaseGlContext()

    return bitmap
  }

  /**
   * Enables background rendering; it is reset as soon as no export is running.
   */
  open fun enableBackgroundRender() {
    allowBackgroundRender = true
  }

  /**
   * A zoom within 1% of 1 is treated as unzoomed and reset.
   */
  protected fun ensureMinZoom() {
    if (showState.zoomScale < 1.01f) {
      showState.resetZoom(true)
    }
  }

  /**
   * Any two previews of the same class are equal, and hashCode matches this by hashing the class.
   */
  override fun equals(other: Any?): Boolean {
    return other != null && this::class.java == other::class.java
  }

  override fun getAllowBackgroundRender(): Boolean {
    return allowBackgroundRender
  }

  override fun hashCode(): Int {
    return this::class.java.hashCode()
  }

  override fun invalidate() {
    super.invalidate()
  }

  override fun onOperatorUpdate() {
    scheduleUpdate()
  }

  override fun setupRoxOperator(): Boolean {
    // Builds the operator only once both the view stage and the show-state stage have a size;
    // otherwise it returns false and leaves roxOperator unchanged.
    if (stage.width() > 0 && stage.height() > 0 && showState.stageRect.width() > 1) {
      val roxOperator = RoxOperator(stateHandler, false)
      roxOperator.setPreviewOperations(*showState.overrideOperations)
      roxOperator.setPreviewOperations(
        *ResourceUtils.recursiveClassArrayLoad(ResourceArrays.roxOperations, RoxOperation::class)
      )
      roxOperator.setListener(this)
      this.roxOperator = roxOperator
      return true
    }
    return false
  }

  /**
   * Registers this view as the show state's preview, takes over its transformation and background
   * colour, attaches and sizes the layers, then schedules a render.
   */
  override fun onAttachStateHandler(stateHandler: StateHandler) {
    super.onAttachStateHandler(stateHandler)

    showState.setPreview(this)

    showState.obtainTransformation().also {
      uiSafeTransformation.set(it)
      it.recycle()
    }

    backgroundColor = stateHandler.getSettings(
        LayerListSettings::class.java
    ).backgroundColor
    layerListSettings.forEach {
      it.layer.attach()
    }

    updateLayerSizes()

    scheduleUpdate()
  }

  /**
   * Draws the background color and the layers that draw on the Android canvas.
   */
  public override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // The background is skipped when the show state is transparent; canvas-drawing layers are
    // drawn in list order.
    if (!showState.isTransparent()) {
      canvas.drawColor(stateHandler.getSettings(LayerListSettings::class.java).let {
        it.backgroundColorInt
      })
    }
    layerListSettings.forEach {
      val layer = it.layerOrNull
      if (layer is CanvasDrawer) {
        if (layer.shouldDraw()) {
          layer.drawOnCanvas(canvas)
        }
      }
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
    super.onSizeChanged(w, h, oldW, oldH)
    // Float.MIN_VALUE marks "unset", so the ratio is taken only from the first size change and
    // kept afterwards.
    stageAspectRatio = if (stageAspectRatio == Float.MIN_VALUE) {
      w.toFloat() / h
    } else {
      stageAspectRatio
    }

    stage.set(0, 0, w, h)

    layerListSettings.forEach {
      // The null-safe call lets layers that have no layer object yet skip sizing.
      it.layer?.setStageSize(stage.width(), stage.height())
    }
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // The inverted matrix is needed only to build the transformed event; the event is recycled in
    // finally even if handling throws.
    val safeUiMatrix = uiSafeTransformation.obtainInverted()
    val touchEvent =
      TransformedMotionEvent.obtain(
          event,
          safeUiMatrix
      )

    safeUiMatrix.recycle()
    try {
      return handleTouchEvent(touchEvent)
    } finally {
      touchEvent.recycle()
    }
  }

  /**
   * Reverses attach: detaches the layers, releases the operator and unregisters this preview from
   * the show state.
   */
  override fun onDetachStateHandler(stateHandler: StateHandler) {
    super.onDetachStateHandler(stateHandler)
    layerListSettings.forEach {
      it.layer.detach()
    }

    roxOperator?.onRelease()
    roxOperator = null

    showState.setPreview(null)
  }

  override fun postInvalidate() {
    super.postInvalidate()
  }

  private var stageAspectRatio = Float.MIN_VALUE

  /**
   * Resets GL state before every render so the operator starts from known blend, dither and cull
   * settings.
   */
  override fun prepareGlContext() {
    GLES20.glDisable(GLES20.GL_BLEND)
    GLES20.glDisable(GLES20.GL_DITHER)
    GLES20.glDisable(GLES20.GL_CULL_FACE)
    GLES20.glDisable(GLES20.GL_SAMPLE_COVERAGE)
    GLES20.glDisable(GLES20.GL_POLYGON_OFFSET_FILL)
    GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST)

    // Clear with the background color of the layer list
    GlState.setClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3])

    renderEditor()
  }

  /**
   * Enable requests are ignored outside render mode unless an export is running.
   */
  override fun setRenderEnabled(enabled: Boolean) {
    if (this.isInRenderMode || editorSaveState.isExporting) {
      super.setRenderEnabled(enabled)
    }
  }

  /**
   * Same top-down hit test as the click branch of handleTouchEvent.
   */
  fun findLayerAt(event: TransformedMotionEvent): AbsLayerSettings? {
    layerListSettings.forEachReversed {
      if (it.layer.isSelectable() && it.layer.containsTouch(event)) {
        return it
      }
    }
    return null
  }

  open fun scheduleUpdate() {
    // Scheduling an update is done by forcing a scheduled render, behind the same render-mode and
    // export guard as setRenderEnabled.
    if (this.isInRenderMode || editorSaveState.isExporting) {
      forceSchedule()
    }
  }
}
