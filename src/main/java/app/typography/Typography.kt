/*
 * Wraps Material 3 Text in named helpers that each fix one TextStyle from
 * MaterialTheme.typography, adjusting weight, colour or decoration with copy. Every public helper
 * forwards text, alignment and modifier unchanged to the private styled function, the only place
 * Text is called, so a change there reaches all of them. Styles are read from the current theme at
 * composition, so they follow whatever MaterialTheme encloses the caller. Helpers that set
 * Color.White keep it whatever the theme's colour scheme is.
 */
package app.typography

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

/** The text styles of the training hub cards: each shows one line of text in its own style; those on a card's dark cover are white. */
@Composable
private fun styled(text: String, textAlign: TextAlign, modifier: Modifier, style: TextStyle) {
    // Text's color parameter is left unspecified, so the style's colour is used. A style without a
    // colour falls back to the enclosing content colour.
    Text(text = text, modifier = modifier, textAlign = textAlign, style = style)
}

/** A card's headline, such as an activity's name or a creator's initials. */
@Composable
fun ShowHeadline(text: String, textAlign: TextAlign, modifier: Modifier) =
    styled(text, textAlign, modifier, MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold, color = Color.White))

/** The line under a headline, such as the creator's name. */
@Composable
fun ShowSubtitle(text: String, textAlign: TextAlign, modifier: Modifier) =
    styled(text, textAlign, modifier, MaterialTheme.typography.titleSmall.copy(color = Color.White))

/** The title of an empty or message state. */
@Composable
fun ShowTitleText(text: String, textAlign: TextAlign, modifier: Modifier) =
    styled(text, textAlign, modifier, MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))

/** The message under a state's title. */
@Composable
fun ShowMessageText(text: String, textAlign: TextAlign, modifier: Modifier) =
    styled(text, textAlign, modifier, MaterialTheme.typography.bodyMedium)

/** A tappable underlined line. */
@Composable
fun ShowLinkText(text: String, textAlign: TextAlign, modifier: Modifier) =
    styled(text, textAlign, modifier, MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.Underline))

/** The "more"/"less" label after a folded description. */
@Composable
fun ShowMoreText(text: String, textAlign: TextAlign, modifier: Modifier) =
    styled(text, textAlign, modifier, MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold, color = Color.White))

/** A content tag. */
@Composable
fun ShowTagText(text: String, textAlign: TextAlign, modifier: Modifier) =
    styled(text, textAlign, modifier, MaterialTheme.typography.labelMedium)

/** A short number in a small badge, such as the pods an activity needs. */
@Composable
fun ShowCompactText(text: String, textAlign: TextAlign, modifier: Modifier) =
    styled(text, textAlign, modifier, MaterialTheme.typography.labelSmall)

/** A count under an action icon (likes, shares). */
@Composable
fun ViewCount(text: String, textAlign: TextAlign, modifier: Modifier) =
    styled(text, textAlign, modifier, MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold, color = Color.White))
