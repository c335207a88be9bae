/*
 * Plain functions that draw text in one of the offer styles from OfferTheme.kt, in the light or
 * the dark theme. All of them go through render, which invokes the style's composable lambda with
 * the composer and change flags the caller supplies. The caller must pass the composer of the
 * composition it is running in, because the style records its Text into that composer. Each call
 * builds a fresh style lambda from the theme before drawing with it.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.Theme
import app.ui.theme.labelMediumStandardNegative
import app.ui.theme.titleSmallAlternate
import app.ui.theme.titleSmallStandardAlternate

/*
 * The theme's text renderers in their compiled form (explicit composer and change flags), as the
 * compiled theme singletons call them: the light and dark forms of the offer text styles. The fourth
 * argument of the last four is left at its default by every caller (flag 8), so it is not read.
 */

@Suppress("UNCHECKED_CAST")
private fun render(style: @Composable (String, TextAlign, Modifier) -> Unit, text: String, align: TextAlign, modifier: Modifier, composer: Composer, changed: Int) {
    (style as Function5<String, TextAlign, Modifier, Composer, Int, Unit>).invoke(text, align, modifier, composer, changed)
}

/**
 * labelMediumStandardNegative fixes its colour to black in both themes, so this gives the same
 * 12sp bold black text as showTertiaryText.
 */
fun showWarningText(text: String, align: TextAlign, modifier: Modifier, composer: Composer, changed: Int) =
    render(Theme.LIGHT.labelMediumStandardNegative(), text, align, modifier, composer, changed)

fun showTertiaryText(text: String, align: TextAlign, modifier: Modifier, composer: Composer, changed: Int) =
    render(Theme.DARK.labelMediumStandardNegative(), text, align, modifier, composer, changed)

/**
 * 14sp normal weight, black in the light theme; showLeadingText draws the same style in white.
 */
fun showCornerText(text: String, align: TextAlign, modifier: Modifier, unused: Long, composer: Composer, changed: Int, defaults: Int) =
    render(Theme.LIGHT.titleSmallStandardAlternate(), text, align, modifier, composer, changed)

fun showLeadingText(text: String, align: TextAlign, modifier: Modifier, unused: Long, composer: Composer, changed: Int, defaults: Int) =
    render(Theme.DARK.titleSmallStandardAlternate(), text, align, modifier, composer, changed)

/**
 * 16sp bold, black in the light theme; showMutedText draws the same style in white.
 */
fun showPrimaryText(text: String, align: TextAlign, modifier: Modifier, unused: Long, composer: Composer, changed: Int, defaults: Int) =
    render(Theme.LIGHT.titleSmallAlternate(), text, align, modifier, composer, changed)

fun showMutedText(text: String, align: TextAlign, modifier: Modifier, unused: Long, composer: Composer, changed: Int, defaults: Int) =
    render(Theme.DARK.titleSmallAlternate(), text, align, modifier, composer, changed)
