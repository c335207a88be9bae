/*
 * Writes the given HapticManager into the fragment's hapticManager field, replacing any earlier
 * value; a null argument is stored as given.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

import membership.HapticManager;

public abstract class EngineFieldInjector {
    public static void injectEngineField(CreateActivityFragment createActivityFragment, HapticManager hapticManager) {
        createActivityFragment.hapticManager = hapticManager;
    }
}
