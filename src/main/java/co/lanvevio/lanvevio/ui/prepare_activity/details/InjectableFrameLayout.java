package co.lanvevio.lanvevio.ui.prepare_activity.details;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class InjectableFrameLayout extends FrameLayout implements GeneratedComponentManagerHolder {

    private ViewComponentManager componentManager;

    private boolean injected;

    InjectableFrameLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, before subclass field initializers have run.
        inject();
    }

    /**
     * Returns the component manager for this base class.
     *
     * Subclasses should not override.
     */
    public final ViewComponentManager componentManager() {
        // Created lazily on first call, with no locking.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    /*
     * Returns the component manager. The default implementation returns a new {@link ViewComponentManager}.
     */
    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless generatedComponent() yields a VideoItemListener and UnsafeCasts.unsafeCast(this)
            // returns a VideoItemModel.
            VideoItemListener injector = (VideoItemListener) generatedComponent();
            injector.onItemClick((VideoItemModel) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
