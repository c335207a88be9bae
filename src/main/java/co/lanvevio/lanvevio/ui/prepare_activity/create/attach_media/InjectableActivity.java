package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import base.ErrorHost;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base activity class providing Dagger Hilt injection support.
 *
 * <p>
 * This class integrates with Hilt's lifecycle management and ensures
 * that activity components are properly injected and initialized.
 * </p>
 */
public abstract class InjectableActivity
    extends ErrorHost
    implements GeneratedComponentManager<Object> {

    private SavedStateHandleHolder lifecycleComponent;

    /**
     * The field is volatile for the double-checked locking in getComponentManager, so no thread
     * sees a manager that is only partly built.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Plain flag with no locking. It keeps inject to a single run even when it is called again.
     */
    private boolean injected = false;

    /**
     * Constructor registers a context listener that triggers injection
     * once the base context is available.
     */
    InjectableActivity() {
        super();
        // Injection waits for the context-available callback instead of running in the
        // constructor.
        registerContextListener();
    }

    /**
     * Registers a listener that performs injection once the context
     * is available through {@link #addOnContextAvailableListener}.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    /**
     * Passes the default ViewModel creation extras to the saved state holder
     * when the application provides a generated component.
     */
    private void setupViewModelExtras() {
        // Without an application-level generated component there is no holder, so
        // lifecycleComponent stays null and onDestroy skips release.
        if (!(getApplication() instanceof GeneratedComponentManager)) {
            return;
        }

        lifecycleComponent = getComponentManager().getSavedStateHandleHolder();

        if (lifecycleComponent.isInvalid()) {
            lifecycleComponent.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Returns the Hilt component manager responsible for managing
     * the generated Hilt component for this activity.
     *
     * @return The {@link ActivityComponentManager} instance.
     */
    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the unsynchronized read keeps later calls lock-free, and the
        // second read stops two threads from both creating a manager.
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
     * Creates a new {@link ActivityComponentManager} instance that
     * provides access to the Hilt generated component for this activity.
     *
     * @return The new {@link ActivityComponentManager} instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Performs dependency injection for this activity, once.
     */
    protected void inject() {
        // The flag is set before the call, so a failed injection is never retried. The cast throws
        // ClassCastException unless this is an AttachMediaActivity.
        if (!injected) {
            injected = true;
            ((AttachMediaActivityInjector) generatedComponent())
                .injectActivity(
                    (AttachMediaActivity) UnsafeCasts.unsafeCast(
                        this)
                );
        }
    }

    /**
     * Returns the default ViewModel factory for this activity, wrapped so
     * that ViewModels can receive injected dependencies.
     *
     * @return The default {@link ViewModelProvider.Factory} instance.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that ViewModels created for this activity can receive
        // injected dependencies.
        return DefaultViewModelFactories.getActivityFactory(this,
            super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the Hilt-generated component for this activity.
     *
     * @return The Hilt-generated component instance for this activity.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Called when the activity is first created.
     * <p>
     * This method initializes the ViewModel extras if the application
     * implements {@link GeneratedComponentManager}.
     * </p>
     *
     * @param savedInstanceState If the activity is being re-initialized
     *                           after previously being shut down then this
     *                           Bundle contains the data it most recently
     *                           supplied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The holder is fetched only here, so it stays null until onCreate has run.
        setupViewModelExtras();
    }

    /**
     * Called when the activity is being destroyed.
     * <p>
     * This method ensures that any {@link SavedStateHandleHolder} instance
     * is properly released.
     * </p>
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when the application has no generated component or onCreate never reached
        // setupViewModelExtras.
        if (lifecycleComponent != null) {
            lifecycleComponent.clear();
        }
    }

    private Function1<? super Boolean, Unit> permissionCallback;

    /** Asks for permissions and tells the waiting callback whether all were granted. */
    private final ActivityResultLauncher<String[]> permissionLauncher =
        registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            Function1<? super Boolean, Unit> callback = permissionCallback;
            permissionCallback = null;
            if (callback != null) {
                callback.invoke(!result.isEmpty() && !result.containsValue(false));
            }
        });

    /** The permissions reading the device's photos and videos needs. */
    private static String[] mediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the device's photos and videos may be read. */
    protected boolean hasMediaPermission() {
        return allGranted(mediaPermissions());
    }

    /** Tells [callback] whether the photos and videos may be read, asking the user when needed. */
    protected void requestMediaPermissions(Function1<? super Boolean, Unit> callback) {
        askPermissions(mediaPermissions(), callback);
    }

    /** Tells [callback] whether the camera may be used, asking the user when needed. */
    protected void requestCameraPermissions(Function1<? super Boolean, Unit> callback) {
        askPermissions(new String[] {Manifest.permission.CAMERA}, callback);
    }

    private void askPermissions(String[] permissions, Function1<? super Boolean, Unit> callback) {
        if (allGranted(permissions)) {
            callback.invoke(true);
        } else {
            permissionCallback = callback;
            permissionLauncher.launch(permissions);
        }
    }
}
