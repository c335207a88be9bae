package navigation

/** A missing number counts as 0; any other is truncated to an Int. */
fun Number?.toIntOrZero(): Int = this?.toInt() ?: 0
