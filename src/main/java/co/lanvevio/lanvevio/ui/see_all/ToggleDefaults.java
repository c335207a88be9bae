/*
 * Static flag check: isEnabled always returns true and holds no state.
 */
package co.lanvevio.lanvevio.ui.see_all;

public abstract class ToggleDefaults {
  public static boolean isEnabled() {
    return true;
  }
}
