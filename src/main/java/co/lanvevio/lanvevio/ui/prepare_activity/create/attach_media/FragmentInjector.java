package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media;

/**
 * Injects dependencies into {@link AttachMediaFragment}.
 */
public interface FragmentInjector {
    /**
     * Injects dependencies into this fragment.
     *
     * @param fragment the fragment to inject
     */
    void injectFragment(AttachMediaFragment fragment);
}
