/*
 * Lists the pod sort orders, each with a numeric code and a display label. getLabels returns the
 * labels in code order, and fromCode maps a code back to its entry.
 */
package co.lanvevio.lanvevio.ui.pod_settings

enum class PodSortOrder(val code: Int, val label: String) {
    SORT_BY_NAME(0, "Name"),
    SORT_BY_PROXIMITY(1, "Proximity"),
    SORT_BY_AUTO_CONNECT(2, "Auto connect"),
    SORT_BY_LAST_CONNECTED(3, "Last connected");

    companion object {
        /**
         * Labels are listed in code order 0 to 3, so a list position equals both the entry's code
         * and its ordinal.
         */
        fun getLabels(): List<String> {
            return listOf(
                SORT_BY_NAME.label,
                SORT_BY_PROXIMITY.label,
                SORT_BY_AUTO_CONNECT.label,
                SORT_BY_LAST_CONNECTED.label
            )
        }

        // Unknown codes fall back to sorting by name
        fun fromCode(code: Int): PodSortOrder {
            return when (code) {
                0 -> SORT_BY_NAME
                1 -> SORT_BY_PROXIMITY
                2 -> SORT_BY_AUTO_CONNECT
                3 -> SORT_BY_LAST_CONNECTED
                else -> SORT_BY_NAME
            }
        }
    }
}
