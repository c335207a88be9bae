/*
 * Fixed text styles for the membership upgrade screens, all routed through one helper that sets
 * size, colour and weight on a Material Text. It also provides gradient makers for price text,
 * buttons and feature areas. The gradients stretch over the size they are given, so a caller must
 * pass the size of the area actually drawn, or the colours end early or are cut off.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** The text styles and backgrounds of the membership upgrade screens. */
private val Gold = Color(0xFFFABC02)
private val DarkGold = Color(0xFFB88A00)
private val Night = Color(0xFF1B1F2A)
private val DeepNight = Color(0xFF0D0F15)

/**
 * Explicit size, colour and weight make up each style's whole look, rather than the surrounding
 * typography.
 */
@Composable
private fun styledText(text: String, textAlign: TextAlign, modifier: Modifier, size: TextUnit, color: Color, weight: FontWeight) =
    Text(text, modifier, color = color, fontSize = size, fontWeight = weight, textAlign = textAlign)

@Composable
fun showHeaderText(text: String, textAlign: TextAlign, modifier: Modifier) =
    styledText(text, textAlign, modifier, 22.sp, Color.White, FontWeight.Bold)

@Composable
fun showBodyText(text: String, textAlign: TextAlign, modifier: Modifier) =
    styledText(text, textAlign, modifier, 16.sp, Color.White, FontWeight.Normal)

/**
 * A null caption is drawn as an empty line instead of failing.
 */
@Composable
fun showCaptionText(text: String?, textAlign: TextAlign, modifier: Modifier) =
    styledText(text.orEmpty(), textAlign, modifier, 12.sp, Color(0xFFB0B0B0), FontWeight.Normal)

@Composable
fun showButtonText(text: String, textAlign: TextAlign, modifier: Modifier) =
    styledText(text, textAlign, modifier, 16.sp, Color.Black, FontWeight.Bold)

/**
 * Same look as showButtonText: 16sp bold black.
 */
@Composable
fun showSuccessText(text: String, textAlign: TextAlign, modifier: Modifier) =
    styledText(text, textAlign, modifier, 16.sp, Color.Black, FontWeight.Bold)

/** Text in the color resource [color]. */
@Composable
fun showTrailingText(text: String, color: Int, textAlign: TextAlign, modifier: Modifier) =
    styledText(text, textAlign, modifier, 14.sp, colorResource(color), FontWeight.Normal)

/** A dimension resource as a font size. */
@Composable
fun dimenToSp(id: Int): TextUnit = with(LocalDensity.current) { dimensionResource(id).toSp() }

/**
 * Runs from Gold at x=0 to DarkGold at the given width. A 300px-wide price gets Gold at its left
 * edge and DarkGold at 300px, and the end colour holds past that point.
 */
fun priceBrush(size: Size): Brush = Brush.horizontalGradient(listOf(Gold, DarkGold), endX = size.width)

/**
 * Same colours as priceBrush, but as a raw Shader running from the origin to (width, 0), for
 * painting through a ShaderBrush.
 */
fun buttonBackgroundShader(size: Size): Shader =
    LinearGradientShader(Offset.Zero, Offset(size.width, 0f), listOf(Gold, DarkGold))

/**
 * The vertical counterpart: Night at the top, shading to DeepNight at the given height.
 */
fun featureBackgroundShader(size: Size): Shader =
    LinearGradientShader(Offset.Zero, Offset(0f, size.height), listOf(Night, DeepNight))
