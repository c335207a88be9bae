package co.lanvevio.lanvevio.ui.views

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * Paints the part of the text that matches textToStyle with a horizontal gradient
 * from the start color to the end color. textToStyle is expected to occur in containingText.
 */
class GradientTextStyle(
    private val containingText: String,
    private val textToStyle: String,
    private val startColor: Int,
    private val endColor: Int
) :
    CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(paint: TextPaint?) {
        // With a null paint nothing is changed.
        paint ?: return

        // indexOf returns -1 when textToStyle is absent.
        val index = containingText.indexOf(textToStyle)
        var leadingTextLength = 0f

        if (containingText.contains(textToStyle) && containingText != textToStyle) {
            leadingTextLength = paint.measureText(containingText, 0, index)
        }

        val targetTextLength = paint.measureText(containingText, index, index + textToStyle.length)
        // The gradient spans the matched text's measured width. REPEAT restarts the colours past
        // its end. For example, a 100px target starts its colours again at x 100.
        paint.shader = LinearGradient(
            leadingTextLength,
            0f,
            leadingTextLength + targetTextLength,
            0f,
            startColor,
            endColor,
            Shader.TileMode.REPEAT
        )
    }
}
