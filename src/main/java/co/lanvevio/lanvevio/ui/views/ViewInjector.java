/*
 * Injection entry point called by BaseHiltView.inject for a ViewComponent.
 */
package co.lanvevio.lanvevio.ui.views;

public interface ViewInjector {
    void injectView(ViewComponent viewComponent);
}
