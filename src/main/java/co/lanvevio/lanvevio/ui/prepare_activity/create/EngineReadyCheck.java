/*
 * Contract with a single boolean query, isReady; each implementation decides what ready means.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

public interface EngineReadyCheck {
    boolean isReady();
}
