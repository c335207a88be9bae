/*
 * Has one method, so a caller needs only this type to inject the splash activity.
 */
package splashinjection;

import co.lanvevio.lanvevio.ui.initial_flow.splash.SplashActivity;

/**
 * The injector that BaseSplashActivity casts its component to: fills the @Inject fields of a
 * SplashActivity.
 */
public interface SplashComponent {
  void inject(SplashActivity splashActivity);
}
