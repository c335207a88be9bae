package app.navigation

/** Amounts and counts as the screens show them; a missing amount is zero. */
object AmountUtils {

    fun toFloatAmount(amount: Float?): Float = amount ?: 0f

    fun toDoubleAmount(amount: Float?): Double = toFloatAmount(amount).toDouble()

    fun normalizedCount(count: Int): Int = count.coerceAtLeast(0)
}
