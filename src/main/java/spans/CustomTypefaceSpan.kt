/*
 * A text span that sets the paint's typeface both when measuring and when drawing, so layout
 * widths match the drawn text.
 */
package spans

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/** Draws its text in [typeface], or in [family] when no typeface is given. */
class CustomTypefaceSpan(family: String, private val typeface: Typeface?) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) = apply(ds)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: Paint) {
        // A null typeface leaves the paint untouched here.
        if (typeface == null) return
        paint.typeface = typeface
    }
}
