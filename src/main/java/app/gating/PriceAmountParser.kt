package app.gating

/** Reads a store billing period (ISO 8601, e.g. P1W or P3D) as words: "1 week", "3 days". */
object PriceAmountParser {
    fun parse(period: String): String {
        val match = Regex("P(\\d+)([DWMY])").matchEntire(period) ?: return period
        val (count, unit) = match.destructured
        val name = when (unit) {
            "D" -> "day"
            "W" -> "week"
            "M" -> "month"
            else -> "year"
        }
        return if (count == "1") "1 $name" else "$count ${name}s"
    }
}
