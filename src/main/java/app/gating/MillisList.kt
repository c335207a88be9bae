package app.gating

/** Times in milliseconds as a list, empty when there are none. */
fun List<Long>?.toMillisList(): List<Long> = this ?: emptyList()
