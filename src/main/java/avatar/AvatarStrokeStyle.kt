/*
 * The companion keeps the eight real colours in declaration order, BLUE through YELLOW. Many
 * aliases return that list, BLUE as the default, or a random pick. getColorShadeByPosition walks
 * that order with wrap-around, and fromKey and toAvatarType turn a stored name back into a
 * constant.
 */
package avatar

import kotlin.random.Random

/**
 * The colour a player or pod shows: one of the eight pod colours, or RANDOM (a colour picked when
 * the activity runs). Stored by name.
 */
enum class AvatarStrokeStyle {
    BLUE,
    GREEN,
    LIGHT_BLUE,
    ORANGE,
    PINK,
    PURPLE,
    RED,
    YELLOW,
    RANDOM;

    /** The eight real colours, for code that picks among them. */
    class Catalog {
        fun all(): Array<AvatarStrokeStyle> = COLORS.toTypedArray()

        /**
         * Uniform over the eight colours, so it never returns RANDOM.
         */
        fun getRandom(): AvatarStrokeStyle = COLORS[Random.nextInt(COLORS.size)]
    }

    companion object {

        /**
         * Filters RANDOM out of values(), leaving eight colours in declaration order. Every list
         * accessor below returns this same list.
         */
        private val COLORS: List<AvatarStrokeStyle> = values().filter { it != RANDOM }

        @JvmField
        val CATALOG = Catalog()

        /** The colour used when none is set. */
        @JvmStatic
        fun defaultStyle(): AvatarStrokeStyle = BLUE

        @JvmStatic
        fun getDefault(): AvatarStrokeStyle = BLUE

        fun default(): AvatarStrokeStyle = BLUE

        @JvmStatic
        fun defaultColor(): AvatarStrokeStyle = BLUE

        /** The eight real colours, without RANDOM. */
        @JvmStatic
        fun allValues(): List<AvatarStrokeStyle> = COLORS

        @JvmStatic
        fun allColors(): List<AvatarStrokeStyle> = COLORS

        @JvmStatic
        fun getColors(): List<AvatarStrokeStyle> = COLORS

        @JvmStatic
        fun selectableColors(): List<AvatarStrokeStyle> = COLORS

        /** One of the eight real colours, at random. */
        @JvmStatic
        fun random(): AvatarStrokeStyle = CATALOG.getRandom()

        @JvmStatic
        fun getRandomColor(): AvatarStrokeStyle = CATALOG.getRandom()

        /**
         * The colour [position] steps after [start] in the colour order, wrapping round, so players
         * numbered from a start colour get distinct colours. Without a start the order begins at
         * the first colour.
         */
        @JvmStatic
        fun getColorShadeByPosition(start: AvatarStrokeStyle?, position: Int): AvatarStrokeStyle {
            // indexOf gives -1 for null or RANDOM, and coerceAtLeast lifts that to 0, so the walk
            // starts at BLUE.
            val first = COLORS.indexOf(start).coerceAtLeast(0)
            // floorMod keeps negative positions in range. Start GREEN (index 1) with position 9
            // gives 10 mod 8 = 2, LIGHT_BLUE. No start with position -1 gives 7, YELLOW.
            return COLORS[Math.floorMod(first + position, COLORS.size)]
        }

        /** The colour with this name, in any letter case; null for none or an unknown name. */
        @JvmStatic
        fun fromKey(key: String?): AvatarStrokeStyle? =
            key?.let { name -> values().firstOrNull { it.name.equals(name, ignoreCase = true) } }

        /** The colour with this name, or the default colour for an unknown one. */
        @JvmStatic
        fun toAvatarType(key: String?): AvatarStrokeStyle = fromKey(key) ?: defaultStyle()
    }
}
