/*
 * Maps a Compose DrawStyle onto an Android TextPaint each time the text's draw state is updated.
 */
package ui.text

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Applies a fill or stroke draw style to the text paint, including stroke width,
 * miter limit, join and cap.
 */
class StrokeSpan(private val config: DrawStyle) : CharacterStyle(), UpdateAppearance {

    /**
     * Any cap other than the three listed falls back to BUTT.
     */
    private fun StrokeCap.toCap(): Paint.Cap {
        return when (this) {
            StrokeCap.Butt -> Paint.Cap.BUTT
            StrokeCap.Round -> Paint.Cap.ROUND
            StrokeCap.Square -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    /**
     * Any join other than the three listed falls back to MITER.
     */
    private fun StrokeJoin.toJoin(): Paint.Join {
        return when (this) {
            StrokeJoin.Bevel -> Paint.Join.BEVEL
            StrokeJoin.Round -> Paint.Join.ROUND
            StrokeJoin.Miter -> Paint.Join.MITER
            else -> Paint.Join.MITER
        }
    }

    /**
     * A null paint is skipped. Fill changes only the style and leaves stroke fields as they were;
     * Stroke copies width, miter, join and cap through the converters above.
     */
    override fun updateDrawState(tp: TextPaint?) {
        tp?.let {
            when (config) {
                Fill -> {
                    it.style = Paint.Style.FILL
                }

                is Stroke -> {
                    it.style = Paint.Style.STROKE
                    it.strokeWidth = config.width
                    it.strokeMiter = config.miter
                    it.strokeJoin = config.join.toJoin()
                    it.strokeCap = config.cap.toCap()
                    config.pathEffect
                    // Clears any path effect already set on the paint.
                    it.pathEffect = null
                }
            }
        }
    }
}
