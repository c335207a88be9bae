/*
 * A Compose modifier node that makes its element focusable only while the hosting Android View is
 * not in touch mode. It reads the View through the LocalView composition local. Auto-invalidation
 * follows the focused flag, which starts false.
 */
package ui.effects;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class FocusableNode extends androidx.compose.ui.Modifier.Node implements androidx.compose.ui.node.CompositionLocalConsumerModifierNode, androidx.compose.ui.focus.FocusPropertiesModifierNode {
    private boolean focused;

    /**
     * Returns the current LocalView value, and applyFocusProperties reads its touch mode.
     */
    private final android.view.View currentFocusState() {
        return androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt.currentValueOf(this, AndroidCompositionLocals_androidKt.getLocalView());
    }

    @Override
    public boolean getShouldAutoInvalidate() {
        return this.focused;
    }

    @Override
    public void applyFocusProperties(androidx.compose.ui.focus.FocusProperties $this$applyFocusProperties) {
        // The flag is true whenever the view is not in touch mode (the touch input mode).
        $this$applyFocusProperties.setCanFocus(!currentFocusState().isInTouchMode());
    }
}
