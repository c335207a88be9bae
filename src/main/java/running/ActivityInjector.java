/*
 * The component supplies the dependencies that a RunningActivity's injected fields ask for.
 */
package running;

import co.lanvevio.lanvevio.ui.during_activity.RunningActivity;

/**
 * The injector that HiltRunningActivityBase casts its component to: fills the @Inject fields of a
 * RunningActivity.
 */
public interface ActivityInjector {
  void inject(RunningActivity runningActivity);
}
