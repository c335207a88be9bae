/*
 * Reports soft keyboard visibility to a composable callback. A global layout listener on the view
 * tree reads whether the IME inset is visible and writes that into remembered state. A flow over
 * that state passes each value on once it has held for 150 ms. The listener is removed when the
 * effect leaves composition or the observer changes.
 */
package app.slider

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

@OptIn(FlowPreview::class)
@Composable
fun OnKeyboardVisibilityChanged(onKeyboardVisibilityChanged: (Boolean) -> Unit) {
    val view = LocalView.current
    val observer = view.viewTreeObserver
    var isKeyboardOpen by remember { mutableStateOf(false) }
    // Keyed on the observer, so a new ViewTreeObserver gets a fresh listener and the old one is
    // disposed.
    DisposableEffect(observer) {
        addKeyboardListener(observer, view) { isKeyboardOpen = it }
    }
    // Each state change restarts this effect and cancels any pending debounce. The callback runs
    // only after a value holds for 150 ms, including the initial false.
    LaunchedEffect(isKeyboardOpen) {
        snapshotFlow { isKeyboardOpen }
            .distinctUntilChanged()
            .debounce(150)
            .collect { onKeyboardVisibilityChanged(it) }
    }
}

private fun DisposableEffectScope.addKeyboardListener(
    observer: ViewTreeObserver,
    view: View,
    setOpen: (Boolean) -> Unit
): DisposableEffectResult {
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        updateKeyboardState(view, setOpen)
    }
    observer.addOnGlobalLayoutListener(listener)
    // Removal targets the same observer instance the listener was added to.
    return onDispose {
        observer.removeOnGlobalLayoutListener(listener)
    }
}

/**
 * Every layout pass calls this, so equal values are written repeatedly. The state ignores equal
 * writes.
 */
private fun updateKeyboardState(view: View, setOpen: (Boolean) -> Unit) {
    // Missing root insets are treated as an open keyboard.
    setOpen(ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) ?: true)
}
