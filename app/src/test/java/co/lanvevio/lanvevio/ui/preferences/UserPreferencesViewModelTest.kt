/*
 * Stores the three preference switches through one view model and reads them back through another,
 * for both values. It then checks that the screen's sound switch shows the stored value and that
 * clicking it stores false. The loop ends with sound on, which is why the switch starts checked.
 */
package co.lanvevio.lanvevio.ui.preferences

import android.widget.CompoundButton
import co.lanvevio.lanvevio.R
import di.DetailBarBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Preferences: each switch's setting is stored and read back by a new screen; the screen's sound switch sets it. */
@RunWith(RobolectricTestRunner::class)
class UserPreferencesViewModelTest {

    /**
     * Each call takes the view model from the graph again; the test relies on stored values being
     * seen by every one it returns.
     */
    private fun viewModel() = DetailBarBinding.graph.get(UserPreferencesViewModel::class.java)

    @Test
    fun switchesToggleAndStay() {
        for (on in listOf(false, true)) {
            viewModel().apply { isSoundOn = on; isFlashOn = !on; isBenchPopupOn = on }
            val again = viewModel()
            assertEquals(listOf(on, !on, on), listOf(again.isSoundOn, again.isFlashOn, again.isBenchPopupOn))
        }
        val screen = Robolectric.buildActivity(UserPreferencesActivity::class.java).setup().get()
        val sound = screen.findViewById<CompoundButton>(R.id.switch_third)
        assertEquals(true, sound.isChecked)
        sound.performClick()
        assertEquals(false, viewModel().isSoundOn)
    }
}
