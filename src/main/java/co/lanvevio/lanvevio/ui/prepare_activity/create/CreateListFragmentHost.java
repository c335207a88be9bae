/*
 * Component contract that CreateListFragmentBase uses to inject a CreateActivityFragment2.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

public interface CreateListFragmentHost {
    void injectList(CreateActivityFragment2 createActivityFragment2);
}
