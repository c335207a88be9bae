/*
 * Text span that paints characters with a shader built from a Compose ShaderBrush at the current
 * size, and sets the paint alpha from borderWidth.
 */
package ui.text

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.roundToInt

class GradientShaderSpan(
    val shaderProvider: ShaderBrush,
    private val borderWidth: Float
) : CharacterStyle(), UpdateAppearance {

    var size: Size by mutableStateOf(Size.Unspecified)

    /**
     * Recomputed only when size changes; it yields null while size is unspecified or has zero
     * area, so no shader is drawn.
     */
    private val shaderState: State<Shader?> = derivedStateOf {
        if (size == Size.Unspecified || size.isEmpty()) {
            null
        } else {
            shaderProvider.createShader(size)
        }
    }

    override fun updateDrawState(tp: TextPaint) {
        // NaN leaves alpha untouched; otherwise it is clamped to 0..1 and scaled, so 0.5 gives
        // 128.
        if (!borderWidth.isNaN()) tp.alpha = (borderWidth.coerceIn(0f, 1f) * 255).roundToInt()
        tp.shader = shaderState.value
    }
}
