/*
 * Hilt injection layer over PhotoPickerFragment for GetToKnowFragment2. On attach it wraps the
 * host context for this fragment and injects once through the component that this object supplies.
 * getContext and cloned layout inflaters then use that wrapper. Unlike the sibling bases, it
 * relies on its superclass for the component itself.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know;

import onboarding.CycleListener;
import app.profile.photo.PhotoPickerFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BaseGetToKnowPreferenceFragment extends PhotoPickerFragment {

    private ContextWrapper injectedContext;
    private boolean usesInjectedContext;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // When the host is an activity, super.onAttach(context) has already run
        // onAttach(Activity). The wrapper and the injected flag are then set, and the two calls
        // below do nothing.
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = injectedContext;
        // A later attach has to find that the saved wrapper belongs to this activity; another
        // activity makes this throw IllegalStateException.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureInjectedContext();
        inject();
    }

    private void ensureInjectedContext() {
        if (injectedContext == null) {
            injectedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void inject() {
        if (!injected) {
            // Runs once. The runtime class must implement GeneratedComponentManager and be
            // GetToKnowFragment2, or a cast throws.
            injected = true;
            ((CycleListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .injectGetToKnowFragment2((GetToKnowFragment2) UnsafeCasts.unsafeCast(this));
        }
    }

    public @Override
    Context getContext() {
        // usesInjectedContext is false until the wrapper exists, so a call before attach returns
        // null. After detach the wrapper is returned only if the fix flag is disabled.
        if (super.getContext() == null && !usesInjectedContext) {
            return null;
        }
        ensureInjectedContext();
        return injectedContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

}
