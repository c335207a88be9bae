package common

/** A setting row's title and its optional second line. */
data class Pair2(val first: String, val second: String?)
