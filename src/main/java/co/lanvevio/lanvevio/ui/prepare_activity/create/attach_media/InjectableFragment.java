package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFragment extends Fragment
    implements GeneratedComponentManager<Object> {

    @Override
    public void onAttach(@NonNull Context context) {
        // The context is set up before injection. Both steps run only once, so it is harmless when
        // both onAttach overloads are called.
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // A wrapper left from an earlier host activity would be reused by initContext, so a
        // reattach to a different activity fails here.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(
                contextWrapper) == activity,
            "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");

        initContext();
        inject();
    }

    InjectableFragment() {
        super();
    }

    private ContextWrapper contextWrapper;
    private boolean useBaseContext;

    /** Ensures the base context is initialized once. */
    private void initContext() {
        // Built once. Later calls keep the first wrapper even if super.getContext returns a
        // different context.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),
                this);
            useBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Hilt component manager for this fragment. Responsible for
     * providing the same generated component instance.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Gets the {@link FragmentComponentManager} instance used to manage the
     * Hilt generated component for this fragment.
     *
     * @return The {@link FragmentComponentManager} associated with this fragment.
     */
    public final FragmentComponentManager getComponentManager() {
        // Same double-checked locking as the activity: the volatile field plus a second read under
        // the lock give a single manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new {@link FragmentComponentManager} instance that
     * provides access to the Hilt generated component for this fragment.
     *
     * @return The new {@link FragmentComponentManager} instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Tracks whether this fragment has been injected yet.
     */
    private boolean injected = false;

    /**
     * Performs dependency injection for this fragment.
     */
    protected void inject() {
        // The flag is set before injecting, so a second onAttach does not inject again. The cast
        // requires this to be an AttachMediaFragment.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent())
                .injectFragment((AttachMediaFragment) UnsafeCasts.unsafeCast(
                    this));
        }
    }

    @Override
    public Context getContext() {
        // After detach super.getContext is null. Null is returned then unless useBaseContext was
        // set, in which case the stored wrapper is handed out.
        if (super.getContext() == null && !useBaseContext) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    @NonNull
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this,
            super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the Hilt-generated component for this fragment.
     *
     * @return The Hilt-generated component instance for this fragment.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(
            savedInstanceState);
        // The inflater is cloned with a context from FragmentComponentManager.createContextWrapper, so
        // inflation in this fragment goes through this fragment's component.
        return layoutInflater.cloneInContext(
            FragmentComponentManager
                .createContextWrapper(layoutInflater,
                    this));
    }
}
