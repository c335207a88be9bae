package ui.feedback

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

// Clears the focus whenever the user taps on the pointer input area.
internal class ScrollResetCollector(
    private val focusManager: FocusManager,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // Only completed taps reach onTap; a press that becomes a drag or scroll leaves focus
        // unchanged.
        scope.detectTapGestures(onTap = { refresh(focusManager) })
    }

    private fun refresh(focusManager: FocusManager) {
        focusManager.clearFocus()
    }
}
