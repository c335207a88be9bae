/*
 * Thin Compose text wrappers, each fixing one Material typography role and passing the alignment
 * and modifier straight through. A null alignment keeps the text's default alignment.
 */
package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/** A large centred line, such as a card's or an empty state's title. */
@Composable
fun showLargeText(text: String, textAlign: TextAlign? = null, modifier: Modifier = Modifier) {
    // No colour is set, so the text takes its colour from the style or from the surrounding
    // content colour.
    Text(text = text, modifier = modifier, textAlign = textAlign, style = MaterialTheme.typography.titleLarge)
}

/** The bold label of a call-to-action block. */
@Composable
fun showAccentBlock(text: String, textAlign: TextAlign? = null, modifier: Modifier = Modifier) {
    // labelLarge is copied with only the weight changed, so the size and colour still follow the
    // theme.
    Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
    )
}

/** A short tappable tag line. */
@Composable
fun showTagText(text: String, textAlign: TextAlign? = null, modifier: Modifier = Modifier) {
    // labelMedium has no click handling of its own; any tap behaviour must come in through the
    // modifier.
    Text(text = text, modifier = modifier, textAlign = textAlign, style = MaterialTheme.typography.labelMedium)
}

/** A small heading, such as a slider's value label; [size] is its text alignment. */
@Composable
fun showSubhead(text: String, size: TextAlign? = null, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, textAlign = size, style = MaterialTheme.typography.titleSmall)
}
