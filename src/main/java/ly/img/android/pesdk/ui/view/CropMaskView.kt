/*
 * Draws a round crop mask preview as a filled circle with a thin outline, centred in the view. It
 * uses the same theme attributes and state-driven colour handling as CropAspectView.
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
import kotlin.math.max
import res.R

class CropMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : View(context, attrs, style) {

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
    setWillNotDraw(false)

    // Reads the CropAspectView styleable, so both views are styled by the same stroke and fill
    // attributes.
    val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CropAspectView, style, 0)

    val value = TypedValue()
    if (typedArray.getValue(R.styleable.CropAspectView_pesdk_cropRectStrokeColor, value)) {
      strokeColorStateList = ResourcesCompat.getColorStateList(resources, value.resourceId, context.theme)
    }
    if (typedArray.getValue(R.styleable.CropAspectView_pesdk_cropRectFillColor, value)) {
      fillColorStateList = ResourcesCompat.getColorStateList(resources, value.resourceId, context.theme)
    }
    typedArray.recycle()
    drawableStateChanged()
  }

  override fun drawableStateChanged() {
    super.drawableStateChanged()
    val drawableState = drawableState
    strokeColorStateList?.let {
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

    val strokeW = 0.5f * density

    // The largest of the left, top and bottom padding reduces the radius.
    val pad = max(paddingLeft, max(paddingTop, paddingBottom)).toFloat()

    // Fill Circle
    val centerx: Float = width / 2f
    val centery: Float = height / 2f
    // The radius depends only on width. With width 200 and pad 10, it is (100 - 10) * 0.65 = 58.5.
    val radius: Float = (centerx - pad) * 0.65f

    // The fill is drawn smaller by the stroke width, for example 58.5 - 1 = 57.5 at density 2, so
    // the outline drawn next covers its edge.
    canvas.drawCircle(centerx, centery, radius - strokeW, paint)

    paint.apply {
      color = strokeColor
      style = Paint.Style.STROKE
      strokeWidth = strokeW
    }

    canvas.drawCircle(centerx, centery, radius, paint)
  }

  companion object

}
