/*
 * FrameLayout base that injects dependencies into itself from its constructor. It does so through
 * a lazily created ViewComponentManager, which gives it the generated component.
 */
package co.lanvevio.lanvevio.ui.views;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseHiltView extends FrameLayout implements GeneratedComponentManager<Object> {
    /**
     * Created on first access without locking, so the first access happens from the constructor
     * via inject.
     */
    private ViewComponentManager componentManager;
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    BaseHiltView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Injection happens during construction, so subclass fields are injected before the
        // subclass constructor body runs.
        inject();
    }

    public final ViewComponentManager getComponentManager() {
        // Lazy creation: the first call builds the manager and later calls reuse it.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    protected void inject() {
        // The flag limits injection to one run. The generated component must implement
        // ViewInjector, and this instance must be a ViewComponent, for the calls below to succeed.
        if (!injected) {
            injected = true;
            ViewInjector injector = ((ViewInjector) generatedComponent());
            injector.injectView((ViewComponent) UnsafeCasts.unsafeCast(this));
        }
    }
    private boolean injected;
}
