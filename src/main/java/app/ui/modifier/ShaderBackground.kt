package app.ui.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Paints behind the content with the shader [shader] makes for the drawn area. */
fun Modifier.shaderBackground(shader: (DrawScope) -> Shader): Modifier =
    drawBehind { drawRect(ShaderBrush(shader(this))) }
