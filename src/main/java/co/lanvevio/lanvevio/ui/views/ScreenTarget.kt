/*
 * Maps integer codes to screen targets. fromInt falls back to ACTIVITY_DETAILS for any unknown
 * code.
 */
package co.lanvevio.lanvevio.ui.views

enum class ScreenTarget(val code: Int) {
    ACTIVITY_DETAILS(0),
    SAVE_ACTIVITY(1),
    CAMPAIGN(2),
    ANNOUNCEMENT_DIALOG_POPUP(3);

    companion object {
        fun fromInt(code: Int): ScreenTarget {
            return values().find { it.code == code } ?: ACTIVITY_DETAILS
        }
    }
}
