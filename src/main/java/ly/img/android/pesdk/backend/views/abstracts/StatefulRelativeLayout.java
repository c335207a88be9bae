/*
 * Abstract RelativeLayout that resolves its StateHandler from the Context during construction and
 * caches screen density. It registers as a listener only while attached to a window, with empty
 * subclass hooks around that. Unlike the frame layout variant, it does not cache the
 * EditorShowState.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerProvider;

public abstract class StatefulRelativeLayout extends RelativeLayout implements StateHandlerProvider {
    @SuppressWarnings({"FieldCanBeLocal", "RedundantFieldInitialization"})
    private StateHandler stateHandler = null;

    /**
     * Stays 0 until the constructor reads the display metrics.
     */
    protected float density;

    public StatefulRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stateHandler = getStateHandler();
        density = getResources().getDisplayMetrics().density;
    }

    protected void onStateHandlerAttached(StateHandler stateHandler) {

    }

    protected void onStateHandlerDetached(StateHandler stateHandler) {

    }


    @Override
    public StateHandler getStateHandler() {
        if (stateHandler == null) {
            try {
                if (isInEditMode()) {
                    stateHandler = new StateHandler(getContext());
                } else {
                    stateHandler = StateHandler.findInContext(getContext());
                }
            } catch (StateHandler.StateHandlerNotFoundException e) {
                // A failed lookup is rethrown unchecked, so construction fails at once instead of
                // leaving a null handler.
                throw new RuntimeException(e);
            }
        }
        return stateHandler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The attached hook runs before registration; detach unregisters first, then calls the
        // detached hook.
        onStateHandlerAttached(stateHandler);
        stateHandler.registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stateHandler.unregisterListener(this);
        onStateHandlerDetached(stateHandler);
    }
}
