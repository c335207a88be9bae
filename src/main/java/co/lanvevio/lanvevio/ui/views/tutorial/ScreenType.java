/*
 * Lists the screens a tutorial can belong to, of which ACTIVITY_SETTINGS is the only one.
 */
package co.lanvevio.lanvevio.ui.views.tutorial;

/** The screens tutorials are shown on. */
public enum ScreenType {
    ACTIVITY_SETTINGS
}
