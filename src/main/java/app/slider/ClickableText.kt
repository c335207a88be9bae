/*
 * Renders a full text in which chosen substrings are styled and tappable. Each map key is found in
 * the text, styled, and tagged with itself. A tap offset is then looked up among those tags to
 * pick the callback from the same map.
 */
package app.slider

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString

@Composable
fun ClickableText(
    modifier: Modifier = Modifier,
    fullText: String,
    clickableSubstrings: Map<String, () -> Unit>,
    textStyle: TextStyle,
    clickableStyle: SpanStyle,
) {
    val annotatedString = buildAnnotatedString {
        append(fullText)

        // indexOf finds only the first occurrence, so a substring that appears twice is clickable
        // only in its first place. A substring that is absent gets no style and no tag.
        clickableSubstrings.forEach { (substring, _) ->
            val startIndex = fullText.indexOf(substring)
            if (startIndex < 0) return@forEach
            addStyle(
                style = clickableStyle,
                start = startIndex,
                end = startIndex + substring.length
            )
            // The annotation stores the substring itself, which is later used as the key into
            // clickableSubstrings when a click lands on it.
            addStringAnnotation(
                tag = "clickable",
                annotation = substring,
                start = startIndex,
                end = startIndex + substring.length
            )
        }
    }

    // This call passes an AnnotatedString as text, so it is the foundation ClickableText rather
    // than this function.
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = textStyle,
        onClick = { offset ->
            annotatedString.getStringAnnotations(
                tag = "clickable",
                start = offset,
                end = offset
            ).firstOrNull()?.let { annotation ->
                clickableSubstrings[annotation.item]?.invoke()
            }
        }
    )
}
