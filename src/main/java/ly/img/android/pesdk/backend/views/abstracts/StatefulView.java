/*
 * Abstract View that resolves its StateHandler from the Context during construction and caches
 * density. It registers as a listener while attached to a window and mirrors attachment in the
 * attached flag. getStateHandler is final, so subclasses cannot change how the handler is found.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerProvider;

public abstract class StatefulView extends View implements StateHandlerProvider {
    @SuppressWarnings("FieldCanBeLocal")
    private StateHandler stateHandler = null;

    /**
     * Set true before the attached hook runs and false before unregistering, so both hooks and
     * listener callbacks see the current state.
     */
    protected boolean attached = false;
    protected float density;

    public StatefulView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        stateHandler = getStateHandler();
        density = getResources().getDisplayMetrics().density;
    }

    protected void onStateHandlerAttached(StateHandler stateHandler) {

    }

    protected void onStateHandlerDetached(StateHandler stateHandler) {

    }

    @Override
    final public StateHandler getStateHandler() {
        if (stateHandler == null) {
            try {
                if (isInEditMode()) {
                    stateHandler = new StateHandler(getContext());
                } else {
                    stateHandler = StateHandler.findInContext(getContext());
                }
            } catch (StateHandler.StateHandlerNotFoundException e) {
                // The failure is only printed; the handler stays null, and onAttachedToWindow's
                // registerListener call will then fail.
                e.printStackTrace();
            }
        }
        return stateHandler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        onStateHandlerAttached(stateHandler);
        stateHandler.registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        stateHandler.unregisterListener(this);
        onStateHandlerDetached(stateHandler);
    }
}
