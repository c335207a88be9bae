/*
 * Component contract that CreateEngineFragmentBase uses to inject a CreateActivityFragment.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

public interface CreateEngineFragmentHost {
    void injectFragment(CreateActivityFragment createActivityFragment);
}
