/*
 * Turns a period ending in W or Y into days. Weeks count as 7 days and years as 365, so P2W gives
 * 14 and P1Y gives 365; any other suffix gives 0.
 */
package app.gating

import java.time.Duration

fun parseDurationDays(period: String): Long {
    return when {
        period.endsWith("W") -> {
            val weeks = period.removePrefix("P").removeSuffix("W")
            Duration.ofDays(weeks.toLong() * 7).toDays()
        }
        period.endsWith("Y") -> {
            val years = period.removePrefix("P").removeSuffix("Y")
            Duration.ofDays(years.toLong() * 365).toDays()
        }
        else -> Duration.ZERO.toDays()
    }
}
