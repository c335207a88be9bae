/*
 * Names five feedback strengths, from a light selection up to an error.
 */
package app.ui

/** The kinds of touch feedback the screens ask the HapticManager for. */
enum class HapticFeedbackType {
    LightSelection,
    RegularSelection,
    ImportantSelection,
    RegularSuccess,
    Error
}
