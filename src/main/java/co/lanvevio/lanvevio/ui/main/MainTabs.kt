/*
 * Maps the server's list keys to home sections, and each section to the cell layout its items use.
 */
package co.lanvevio.lanvevio.ui.main

/** The home screen's lists and the cells each list shows its items in. */
object MainTabs {

    enum class CellType { BOX, RECTANGLE, MEDIUM, VIDEO_PLAYER }

    /** A home list, by the key the server gives it; OTHER for a list the app has no section for. */
    enum class ContentListType(val key: String) {
        MY_ACTIVITIES("my"),
        FAVORITES("favorites"),
        SHARED_WITH_ME("shared"),
        EXPLORE("explore"),
        DISCOVER("discover"),
        /**
         * fromKey never matches against OTHER's own key, so OTHER is reached only through the
         * fallback.
         */
        OTHER("");

        fun key() = key

        /**
         * Analytics reports the same string as the key, so changing a key also changes what
         * analytics records.
         */
        fun analyticsName() = key

        companion object {
            /** The sections the home screen knows, in their order. */
            fun all(): List<ContentListType> = entries.filter { it != OTHER }

            /**
             * For example, fromKey("shared") gives SHARED_WITH_ME, while fromKey(null) or an
             * unknown key gives OTHER.
             */
            fun fromKey(key: String?): ContentListType = entries.firstOrNull { it != OTHER && it.key == key } ?: OTHER
        }
    }

    /**
     * The user's own activities show as boxes, the discover list as rectangles (as a video strip
     * when that is on) and every other list as medium cells.
     */
    fun cellTypeOf(listType: ContentListType?, showVideoStrip: Boolean = false): CellType = when (listType) {
        // A null list type also falls to MEDIUM, and showVideoStrip matters only for DISCOVER.
        ContentListType.MY_ACTIVITIES -> CellType.BOX
        ContentListType.DISCOVER -> if (showVideoStrip) CellType.VIDEO_PLAYER else CellType.RECTANGLE
        else -> CellType.MEDIUM
    }
}
