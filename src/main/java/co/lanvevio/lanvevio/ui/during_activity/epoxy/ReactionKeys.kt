/*
 * Maps a zero-based reaction index to its benchmark key, so index 0 gives reaction_1.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/**
 * The keys of a test benchmark: "total" and "cues" for the whole test, and one key per reaction,
 * counted from 1.
 */
object ReactionKeys {
    fun keyForIndex(index: Int): String = "reaction_${index + 1}"
}
