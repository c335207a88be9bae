/*
 * Callback reporting a selection as a string token with its index.
 */
package co.lanvevio.lanvevio.ui.see_all;

public interface SeeAllSelectionListener {
  void onSelected(String token, int index);
}
