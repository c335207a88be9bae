/*
 * Each brush takes the size of what it paints, so its gradient spans that area exactly. The solid
 * brushes ignore the size but keep the same signature, so a caller can pick the selected or
 * unselected function by state and call either one the same way.
 */
package designsystem

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** The offer cards' brushes: a selected card is drawn in gold, an unselected one in gray. */
private val Gold = Color(0xFFFABC02)
private val DarkGold = Color(0xFFB88A00)
private val Gray = Color(0xFF8A8A8A)
private val Card = Color(0xFF1E1E1E)
private val SelectedCard = Color(0xFF2E2608)

/**
 * Runs from Gold at the left edge to DarkGold at the width, with alpha applied to both stops; the
 * info brush passes 0.3.
 */
private fun gold(size: Size, alpha: Float = 1f): Brush =
    Brush.horizontalGradient(listOf(Gold.copy(alpha = alpha), DarkGold.copy(alpha = alpha)), endX = size.width)

fun selectedTitleBrush(size: Size): Brush = gold(size)
fun unselectedTitleBrush(size: Size): Brush = SolidColor(Gray)
fun selectedCardBrush(size: Size): Brush = Brush.verticalGradient(listOf(SelectedCard, Card), endY = size.height)
fun unselectedCardBrush(size: Size): Brush = SolidColor(Card)
fun selectedBorderBrush(size: Size): Brush = gold(size)
fun unselectedBorderBrush(size: Size): Brush = SolidColor(Gray)
fun selectedInfoBrush(size: Size): Brush = gold(size, 0.3f)
fun unselectedInfoBrush(size: Size): Brush = SolidColor(Gray.copy(alpha = 0.3f))
