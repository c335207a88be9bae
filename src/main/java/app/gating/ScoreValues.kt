/*
 * Formatters that take Int milliseconds and widen them to Long before AppUtils formats them;
 * averageOrNull truncates the mean, so 1 and 2 give 1.
 */
package app.gating

// Score values as the benchmark shows them: times are in milliseconds.

fun formatTimeHms(milliseconds: Int): String = AppUtils.formatTimeHms(milliseconds.toLong())

fun formatSeconds(milliseconds: Int): String = AppUtils.formatSeconds(milliseconds.toLong())

/** The mean of [values], or null when there are none. */
fun averageOrNull(values: List<Long>?): Int? = values?.takeIf { it.isNotEmpty() }?.average()?.toInt()
