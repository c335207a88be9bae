/*
 * Implemented by the Hilt component; Hilt_SupportCenterActivity casts to it to inject members.
 */
package co.lanvevio.lanvevio.ui.support_center;

public interface SupportCenterActivityInjector {
  void injectActivity(SupportCenterActivity supportCenterActivity);
}
