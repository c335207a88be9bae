/*
 * Each public composable fixes one text role's size, color and weight, and forwards the text,
 * alignment and modifier to OfferText, which draws them with material Text. Callers choose a role
 * and never pass raw style values.
 */
package designsystem

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** The text styles of the offer cards. */
@Composable
private fun OfferText(text: String, textAlign: TextAlign, modifier: Modifier, size: TextUnit, color: Color, weight: FontWeight) =
    Text(text, modifier, color = color, fontSize = size, fontWeight = weight, textAlign = textAlign)

/**
 * The largest style, 24 sp bold.
 */
@Composable
fun PriceText(text: String, textAlign: TextAlign, modifier: Modifier) =
    OfferText(text, textAlign, modifier, 24.sp, Color.White, FontWeight.Bold)

@Composable
fun PricePeriodText(text: String, textAlign: TextAlign, modifier: Modifier) =
    OfferText(text, textAlign, modifier, 14.sp, Color.White, FontWeight.Normal)

/**
 * Selected and unselected titles differ only in color, black here and white below; both are 12 sp
 * bold.
 */
@Composable
fun SelectedTitleText(text: String, textAlign: TextAlign, modifier: Modifier) =
    OfferText(text, textAlign, modifier, 12.sp, Color.Black, FontWeight.Bold)

@Composable
fun UnselectedTitleText(text: String, textAlign: TextAlign, modifier: Modifier) =
    OfferText(text, textAlign, modifier, 12.sp, Color.White, FontWeight.Bold)

/**
 * The one role drawn in a gray rather than in plain white or black.
 */
@Composable
fun CaptionText(text: String, textAlign: TextAlign, modifier: Modifier) =
    OfferText(text, textAlign, modifier, 12.sp, Color(0xFFB0B0B0), FontWeight.Normal)

/**
 * The same 14 sp as the price period, but bold.
 */
@Composable
fun HighlightText(text: String, textAlign: TextAlign, modifier: Modifier) =
    OfferText(text, textAlign, modifier, 14.sp, Color.White, FontWeight.Bold)
