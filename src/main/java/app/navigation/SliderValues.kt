package app.navigation

import kotlin.math.roundToInt

/** Converts an absolute value to a 0..1 fraction within [valueRange]. */
internal fun valueToFraction(value: Float, valueRange: ClosedRange<Float>): Float {
    val range = valueRange.endInclusive - valueRange.start
    // For example, a range of 0..10 with value 2.5 gives 0.25. Out-of-range values are clamped to
    // 0..1. A zero-width range divides by zero, giving NaN or Infinity before the clamp.
    return ((value - valueRange.start) / range).coerceIn(0f, 1f)
}

/** Snaps [value] to the nearest multiple of [step] within [valueRange]. */
internal fun snapToStep(value: Float, valueRange: ClosedRange<Float>, step: Float): Float {
    // Steps are counted from the range start, not from zero. For example, start 1, step 2 and
    // value 4.2 give round(1.6) = 2, so the result is 5.
    val snappedSteps = ((value - valueRange.start) / step).roundToInt()
    return (valueRange.start + snappedSteps * step).coerceIn(valueRange.start, valueRange.endInclusive)
}
