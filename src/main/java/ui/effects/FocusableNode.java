package ui.effects;

import androidx.compose.ui.platform.e0_2;

/**
 * Focus node whose focus properties depend on the current value from the composition local.
 */
public final class FocusableNode extends androidx.compose.ui.e_2.c_2 implements I0.h_2, p0.h_2 {
    private boolean focused;

    private final z0.b_2 currentFocusState() {
        return (z0.b_2) I0.i_2.a(this, e0_2.i());
    }

    @Override
    public boolean N1() {
        return this.focused;
    }

    @Override
    public void V0(androidx.compose.ui.focus.i_2 $this$applyFocusProperties) {
        // The flag is true whenever the mode read here differs from z0.a_2.b.b().
        $this$applyFocusProperties.i(!z0.a_2.f(currentFocusState().a(), z0.a_2.b.b()));
    }
}
