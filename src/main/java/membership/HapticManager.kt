package membership

import app.ui.HapticFeedbackType

/** Plays touch feedback for the screens. */
interface HapticManager {

    fun perform(type: HapticFeedbackType)

    fun performHaptic(type: HapticFeedbackType) = perform(type)

    fun performFeedback(type: HapticFeedbackType) = perform(type)
}
