/*
 * Contract exposing two boolean queries, isEnabled and isChecked, to whatever implements it.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

public interface ShareListener {
  boolean isEnabled();

  boolean isChecked();
}
