package co.lanvevio.lanvevio.ui.prepare_activity.details;

import Qb.e_2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class InjectableFrameLayout extends FrameLayout implements Qb.c_2 {

    private Ob.i_2 componentManager;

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
    public final Ob.i_2 componentManager() {
        // Created lazily on first call, with no locking.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    /*
     * Returns the component manager. The default implementation returns a new {@link Ob.i_2}.
     */
    protected Ob.i_2 createComponentManager() {
        return new Ob.i_2(this, false);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless j0() yields a VideoItemListener and Qb.e_2.a(this)
            // returns a VideoItemModel.
            VideoItemListener injector = (VideoItemListener) j0();
            injector.onItemClick((VideoItemModel) e_2.a(this));
        }
    }

    @Override
    public final Object j0() {
        return componentManager().j0();
    }
}
