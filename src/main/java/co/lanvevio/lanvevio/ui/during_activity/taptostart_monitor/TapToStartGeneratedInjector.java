/*
 * Cast target for the fragment component; injectFragment fills a TapToStartMonitorFragment's
 * injected members.
 */
package co.lanvevio.lanvevio.ui.during_activity.taptostart_monitor;

public interface TapToStartGeneratedInjector {
  void injectFragment(TapToStartMonitorFragment fragment);
}
