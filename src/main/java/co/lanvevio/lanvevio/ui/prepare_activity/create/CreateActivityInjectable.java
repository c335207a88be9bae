/*
 * Component contract through which CreateBaseActivity injects a CreateActivityActivity.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

public interface CreateActivityInjectable {
    void injectActivity(CreateActivityActivity createActivityActivity);
}
