package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media;

/**
 * Implemented by the generated component. InjectableActivity casts its component to this type
 * before injecting.
 */
public interface AttachMediaActivityInjector {
    /**
     * Injects dependencies into the provided {@link AttachMediaActivity}.
     *
     * @param activity The activity instance to inject.
     */
    void injectActivity(AttachMediaActivity activity);
}
