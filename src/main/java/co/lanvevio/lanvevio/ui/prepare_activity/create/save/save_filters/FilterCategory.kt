/*
 * Ties each filter category to a string key; fromKey finds the constant whose key matches exactly,
 * or returns null.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters

enum class FilterCategory(val key: String) {
    FIELD("field"),
    ACCESSORIES("accessories"),

    TYPE("type");

    companion object {
        fun fromKey(key: String): FilterCategory? {
            return values().firstOrNull { it.key == key }
        }
    }
}
