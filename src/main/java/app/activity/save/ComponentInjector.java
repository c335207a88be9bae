package app.activity.save;

/**
 * component injector
 */
public interface ComponentInjector {
    /**
     * inject
     * @param fragment
     */
    void inject(SaveActivityFragment fragment);
}
