/*
 * One callback that a screen implements to react to a back press.
 */
package co.lanvevio.lanvevio.ui.filters;

public interface BackHandler {
    void handleBackPressed();
}
