/*
 * Static flag check whose isEnabled always returns true, with no state.
 */
package co.lanvevio.lanvevio.ui.support_center;

public abstract class FeatureDefaults {
  public static boolean isEnabled() {
    return true;
  }
}
