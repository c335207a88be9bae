/*
 * Stores the given builder directly in the view component's componentBuilder field.
 */
package co.lanvevio.lanvevio.ui.views;

public abstract class ComponentSetter {
    public static void setComponent(
            ViewComponent viewComponent, ViewComponentBuilder component) {
        viewComponent.componentBuilder = component;
    }
}
