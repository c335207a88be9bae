/*
 * Abstract FrameLayout that, during construction, finds the StateHandler for its Context and
 * caches the screen density and the EditorShowState model. It registers itself as a listener only
 * while attached to a window. Subclasses hook into the empty attach and detach callbacks.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerProvider;

public abstract class StatefulFrameLayout extends FrameLayout implements StateHandlerProvider {
    protected float density = 1f;
    @SuppressWarnings("FieldCanBeLocal")
    private StateHandler stateHandler;

    protected EditorShowState editorShowState;

    public StatefulFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the EditorShowState lookup below, which calls into the handler.
        // getStateHandler returns null when no handler is found, and that call then throws a
        // NullPointerException.
        stateHandler = getStateHandler();
        density = getResources().getDisplayMetrics().density;
        editorShowState = stateHandler.getStateModel(EditorShowState.class);
    }

    protected void onStateHandlerAttached(StateHandler stateHandler) {

    }

    protected void onStateHandlerDetached(StateHandler stateHandler) {

    }

    @Override
    public StateHandler getStateHandler() {
        if (stateHandler == null) {
            // In the layout editor, a new StateHandler is built from the context instead of being
            // looked up.
            if (isInEditMode()) {
                stateHandler = new StateHandler(getContext());
            } else {
                try {
                    stateHandler = StateHandler.findInContext(getContext());
                } catch (StateHandler.StateHandlerNotFoundException e) {
                    // A failed lookup is only printed, so the field stays null and later calls on
                    // it fail.
                    e.printStackTrace();
                }
            }
        }
        return stateHandler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subclass hook runs before registration; on detach the order is reversed, so
        // unregistering happens before the detached hook.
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
