/*
 * Static flag check: isEnabled always returns true and keeps no state.
 */
package co.lanvevio.lanvevio.ui.see_all;

public abstract class ExperimentDefaults {
  public static boolean isEnabled() {
    return true;
  }
}
