package maininjection;

import co.lanvevio.lanvevio.ui.main.MainActivity;

/**
 * The injector that BaseMainActivity casts its component to: fills the @Inject fields of a
 * MainActivity.
 */
public interface MainComponent {
  void inject(MainActivity mainActivity);
}
