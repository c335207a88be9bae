/*
 * Extensions for WheelView pickers: one applies a font and a tick sound effect, one selects an
 * item by equality, and one ties item changes to light haptic feedback through a HapticManager.
 */
package app.navigation

import co.lanvevio.lanvevio.R
import androidx.core.content.res.ResourcesCompat
import app.ui.HapticFeedbackType
import com.zyyoona7.wheel.WheelView
import membership.HapticManager

fun WheelView<*>.applyWheelStyle(fontResId: Int) {
    typeface = ResourcesCompat.getFont(context, fontResId)
    isSoundEffect = true
    setSoundEffectResource(R.raw.wheel_spin_tick)
    setPlayVolume(0.15f)
}

/**
 * Selects the first equal item; returns false and leaves the selection untouched when the item is
 * absent.
 */
fun <T> WheelView<T>.selectItemIfPresent(data: List<T>, item: T): Boolean {
    // indexOf compares with equals and gives -1 when the item is missing. With duplicates the
    // first match is selected, so item B in A, C, B, B selects position 2.
    val position = data.indexOf(item)
    return position.takeIf { it >= 0 }?.also { selectedItemPosition = it } != null
}

fun WheelView<*>.setHapticFeedback(hapticManager: HapticManager) {
    // Feedback fires only from onWheelItemChanged; the other three callbacks do nothing.
    setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
        override fun onWheelItemChanged(position: Int, data: Int) {
            hapticManager.performFeedback(HapticFeedbackType.LightSelection)
        }

        override fun onWheelScroll(position: Int) {}

        override fun onWheelSelected(position: Int) {}

        override fun onWheelScrollStateChanged(position: Int) {}
    })
}
