/*
 * Two Compose text styles for screen copy: a bold headlineSmall heading and a bodyMedium
 * explanation. Each accepts its colour under two parameter names, with the second defaulting to
 * the first, so a caller may pass either one.
 */
package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/** A screen's bold heading line; screens give the text as text or title, the colour as textColor or color. */
@Composable
fun showAccentCaption(
    text: String = "",
    textAlign: TextAlign? = null,
    modifier: Modifier = Modifier,
    textColor: Color = Color.Unspecified,
    color: Color = textColor,
    title: String = text
) {
    // title defaults to text and color defaults to textColor. Passing only text and textColor
    // therefore works, and when both names are given, title and color win. With neither, an empty
    // line is drawn.
    Text(
        text = title,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold)
    )
}

/** The explaining text under a heading. */
@Composable
fun showInfoText(
    text: String,
    textAlign: TextAlign? = null,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    textColor: Color = Color.Unspecified,
    color: Color = textColor
) {
    // maxLines has no limit by default; a smaller value clips the text rather than ending it with
    // an ellipsis.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        maxLines = maxLines,
        style = MaterialTheme.typography.bodyMedium
    )
}
