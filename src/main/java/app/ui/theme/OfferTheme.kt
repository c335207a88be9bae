/*
 * Colours, text styles and modifiers for offer cards that depend on the theme. Each text style is
 * a composable lambda taking text, alignment and modifier, with size, weight and colour fixed when
 * the style is requested. The colour defaults to black in the light theme and white in the dark
 * one. The modifiers frame and shade an offer according to whether it is selected.
 */
package app.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The offer cards and links of the upgrade screens, in the light or the dark theme. */
private val Gold = Color(0xFFFABC02)
private val DarkGold = Color(0xFFB88A00)

/**
 * Only DARK maps to white; every other theme value, LIGHT included, gets black.
 */
private fun Theme.textColor(): Color = if (this == Theme.DARK) Color.White else Color.Black

/** The color resource of the theme's main text. */
fun Theme.getColorResId(): Int = if (this == Theme.DARK) android.R.color.white else android.R.color.black

/**
 * Link colour follows the same split: DARK gets one shade, every other theme the other.
 */
fun linkTextColor(theme: Theme): Color = if (theme == Theme.DARK) Color(0xFFB0B0B0) else Color(0xFF5F1F25)

/**
 * The colour is worked out once, when the style is built, so a style obtained for one theme keeps
 * that colour for as long as it is held.
 */
private fun Theme.style(size: TextUnit, weight: FontWeight, color: Color = textColor()): @Composable (String, TextAlign, Modifier) -> Unit =
    { text, align, modifier -> Text(text, modifier, color = color, fontSize = size, fontWeight = weight, textAlign = align) }

fun Theme.titleSmallAlternate() = style(16.sp, FontWeight.Bold)
fun Theme.titleSmallStandardAlternate() = style(14.sp, FontWeight.Normal)
/**
 * The colour is passed explicitly as black, so this label stays black in the dark theme too.
 */
fun Theme.labelMediumStandardNegative() = style(12.sp, FontWeight.Bold, Color.Black)

/** A selected offer is framed in gold, an unselected one in gray. */
fun Modifier.applyOfferBorderColor(theme: Theme, isSelected: Boolean): Modifier =
    border(if (isSelected) 2.dp else 1.dp, if (isSelected) Gold else Color.Gray, RoundedCornerShape(8.dp))

/** The offer's background: a gold shade over [highLightSize] when selected. */
fun Modifier.applyPlanOverlayBgColor(theme: Theme, isSelected: Boolean, highLightSize: Size): Modifier =
    if (isSelected) background(Brush.verticalGradient(listOf(Gold.copy(alpha = 0.25f), Color.Transparent), endY = highLightSize.height))
    else background(if (theme == Theme.DARK) Color(0xFF1E1E1E) else Color.White)

/** The save label's background, a gold gradient across [size]. */
fun Modifier.applyBackgroundColor(theme: Theme, size: Size): Modifier =
    background(Brush.horizontalGradient(listOf(Gold, DarkGold), endX = size.width))
