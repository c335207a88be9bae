/*
 * Declares the one method a dependency component implements to inject an AutoAdvanceWatcher that
 * is passed to it.
 */
package onboarding;

import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.AutoAdvanceWatcher;

/** The component's injector for AutoAdvanceWatcher. */
public interface AutoAdvanceWatcherInjector {
    void injectAutoAdvanceWatcher(AutoAdvanceWatcher target);
}
