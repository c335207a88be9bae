/*
 * Plays a short vibration for each haptic feedback kind through the device Vibrator. On every
 * call, perform checks that a vibrator exists and that the AppPreferences switch is on. It then
 * uses a predefined effect from effectOf on Android Q and later, or a plain duration in
 * milliseconds from durationOf on older devices. Both mappings are exhaustive whens, so a new
 * feedback kind must be added to each of them.
 */
package membership

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.ui.HapticFeedbackType
import co.lanvevio.lanvevio.repositories.AppPreferences

/**
 * The app's HapticManager: vibrates for each feedback kind while the user's haptic feedback
 * preference is on, and does nothing when it is off or the device has no vibrator.
 */
class SharedPrefsStore(
    context: Context,
    private val sharedPrefsHelper: AppPreferences
) : HapticManager {

    /**
     * Taken from the application context, so the store keeps no Activity alive; it is null when
     * the device offers no Vibrator service.
     */
    private val vibrator: Vibrator? = context.applicationContext.getSystemService(Vibrator::class.java)

    override fun perform(type: HapticFeedbackType) {
        val vibrator = vibrator ?: return
        // The preference is read on every call, so switching haptics off applies from the next
        // feedback without recreating the store.
        if (!sharedPrefsHelper.isHapticFeedbackEnabled() || !vibrator.hasVibrator()) return
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // For example, ImportantSelection plays EFFECT_HEAVY_CLICK here and a 40 ms buzz
                // on older devices.
                vibrator.vibrate(VibrationEffect.createPredefined(effectOf(type)))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(durationOf(type))
            }
        } catch (e: SecurityException) {
            // Without the vibrate permission the feedback is skipped.
        }
    }

    private fun effectOf(type: HapticFeedbackType): Int = when (type) {
        HapticFeedbackType.LightSelection -> VibrationEffect.EFFECT_TICK
        HapticFeedbackType.RegularSelection -> VibrationEffect.EFFECT_CLICK
        HapticFeedbackType.ImportantSelection -> VibrationEffect.EFFECT_HEAVY_CLICK
        // Success and error feel the same: both map to a double click here and to 60 ms below.
        HapticFeedbackType.RegularSuccess,
        HapticFeedbackType.Error -> VibrationEffect.EFFECT_DOUBLE_CLICK
    }

    private fun durationOf(type: HapticFeedbackType): Long = when (type) {
        HapticFeedbackType.LightSelection -> 10L
        HapticFeedbackType.RegularSelection -> 20L
        HapticFeedbackType.ImportantSelection -> 40L
        HapticFeedbackType.RegularSuccess,
        HapticFeedbackType.Error -> 60L
    }
}
