/*
 * Each constant holds a fixed string key, and label returns that same string, so changing a key
 * changes both values at once.
 */
package co.lanvevio.lanvevio.repositories

/**
 * A feature that can be switched on for the user and marked as new; [key] names it in the feature
 * map and in the new-feature indication file (NewFeatureIndication.json).
 */
enum class FeatureFlag(val key: String) {
    REFER_A_FRIEND("refer_a_friend"),
    DYNAMIC_LEADERBOARD("dynamic_leaderboard"),
    EDIT_DYNAMIC_LEADERBOARD("edit_dynamic_leaderboard");

    /** The key, under the name the settings screen reads it by. */
    val label: String get() = key
}
