package co.lanvevio.lanvevio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * View base that injects itself in its constructor.
 */
public abstract class BaseHiltView extends FrameLayout implements Qb.c_2 {
    private Ob.i_2 componentManager;
    @Override
    public final Object j0() {
        return getComponentManager().j0();
    }

    BaseHiltView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs from the constructor, before subclass fields are set, so injected members are there
        // when subclass construction continues.
        inject();
    }

    public final Ob.i_2 getComponentManager() {
        // Created lazily without locking, so it should only be reached from the thread that builds
        // the view.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected Ob.i_2 createComponentManager() {
        return new Ob.i_2(this, false);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ViewInjector injector = ((ViewInjector) j0());
            injector.injectView((ViewComponent) Qb.e_2.a(this));
        }
    }
    private boolean injected;
}
