/*
 * Provides null-to-zero defaults, a whole-day distance between two dates and a list equality
 * check. Day counts are truncated, so dates 36 hours apart give 1.
 */
package app.navigation

import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/** A view height not yet known counts as 0. */
fun Int?.heightOrZero(): Int = this ?: 0

fun Int?.orZero(): Int = this ?: 0

fun Float?.orZero(): Float = this ?: 0f

/** Whole days between two dates, whichever comes first. */
fun daysBetween(first: Date, second: Date): Long = TimeUnit.MILLISECONDS.toDays(abs(first.time - second.time))

/** True when both lists hold equal elements at every index. */
fun <T> sameElementIndices(first: List<T>, second: List<T>): Boolean = first == second
