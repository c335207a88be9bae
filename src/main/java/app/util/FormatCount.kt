/*
 * Shortens a positive count to at most three leading digits plus a suffix, dividing by 1000 per
 * step.
 */
package app.util

import android.content.Context
import java.math.BigInteger
import java.math.RoundingMode

/**
 * A count as the hub's action icons show it: empty for none, the number up to 999, then one
 * decimal with K, M or B (1.2K, 15M).
 */
fun formatCount(count: BigInteger, context: Context): String {
    if (count.signum() <= 0) return ""
    if (count < BigInteger.valueOf(1000)) return count.toString()
    val units = listOf("K", "M", "B")
    var value = count.toBigDecimal()
    var unit = 0
    while (true) {
        value = value.divide(1000.toBigDecimal())
        // 1,500,000 divides to 1500, steps to M, then divides to 1.5 and stops: "1.5M". Past B it
        // stops dividing, so 5,000,000,000,000 reads "5000B".
        if (value < 1000.toBigDecimal() || unit == units.size - 1) break
        unit++
    }
    // Rounding down keeps 1999 at "1.9K" rather than "2K".
    val shown = value.setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
    return shown + units[unit]
}
