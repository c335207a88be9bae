/*
 * Draws a preview of a crop aspect ratio as a filled rectangle with a thin outline. Both shapes
 * are sized from aspect against a height of 1 and fitted inside the padded view. Colours come from
 * theme attributes as ColorStateLists and are picked again whenever the drawable state changes.
 * Setting aspect triggers a redraw.
 */
package ly.img.android.pesdk.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import geometry.MultiRect
import res.R

class CropAspectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

  var aspect: Float = 0.toFloat()
    set(value) {
      field = value
      invalidate()
    }

  private val density = resources.displayMetrics.density

  val paint by lazy {
    Paint().apply {
      isAntiAlias = true
      isFilterBitmap = true
    }
  }
  private var strokeColor: Int = 0
  private var fillColor: Int = 0

  internal var strokeColorStateList: ColorStateList? = null
  internal var fillColorStateList: ColorStateList? = null

  init {
    // Without this, onDraw would not run for a plain View.
    setWillNotDraw(false)

    val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CropAspectView, defStyle, 0)

    val value = TypedValue()
    if (typedArray.getValue(R.styleable.CropAspectView_pesdk_cropRectStrokeColor, value)) {
      strokeColorStateList = ResourcesCompat.getColorStateList(resources, value.resourceId, context.theme)
    }
    if (typedArray.getValue(R.styleable.CropAspectView_pesdk_cropRectFillColor, value)) {
      fillColorStateList = ResourcesCompat.getColorStateList(resources, value.resourceId, context.theme)
    }
    typedArray.recycle()
    // Called once here so the colours match the initial state before the first draw.
    drawableStateChanged()
  }

  override fun drawableStateChanged() {
    super.drawableStateChanged()
    val drawableState = drawableState
    strokeColorStateList?.let {
      // The current colour is the fallback, so a state the list does not cover keeps the previous
      // colour.
      strokeColor = it.getColorForState(drawableState, strokeColor)
    }
    fillColorStateList?.let {
      fillColor = it.getColorForState(drawableState, fillColor)
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    paint.apply {
      color = fillColor
      style = Paint.Style.FILL
      strokeWidth = 0f
    }
    // The stroke is half a density-independent pixel, for example 1.5 px at density 3.
    val strokeW = 0.5f * density

    // The fill is shrunk by the stroke width and shifted by half of it, rounded down, so it sits
    // inside the outline. With paddingLeft 4 and strokeW 1.5, the x offset is floor(4.75) = 4.
    val fitRect = MultiRect.obtainFitInside(
        aspect.toDouble(), 1.toDouble(),
        width.toDouble() - paddingLeft - paddingRight - strokeW,
        height.toDouble() - paddingTop - paddingBottom - strokeW
    )
    fitRect.offset(
        Math.floor((paddingLeft + strokeW / 2.0)).toFloat(),
        Math.floor(paddingTop + strokeW / 2.0).toFloat()
    )

    canvas.drawRect(fitRect, paint)
    // Rects from obtainFitInside are recycled after drawing, so they are not kept beyond this
    // call.
    fitRect.recycle()

    paint.apply {
      color = strokeColor
      style = Paint.Style.STROKE
      strokeWidth = strokeW
    }

    val rect = MultiRect.obtainFitInside(
        aspect.toDouble(), 1.toDouble(),
        (width - paddingLeft - paddingRight).toDouble(), (height - paddingTop - paddingBottom).toDouble()
    )
    rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
    canvas.drawRect(rect, paint)
    rect.recycle()
  }

  companion object

}
