/*
 * View contract: clear content, report whether any exists, show a BPContentType.
 */
package co.lanvevio.lanvevio.ui.see_all;

import com.lanvevio.blazepodnetwork.model.BPContentType;

public interface SeeAllContentView {
  void clearContent();

  boolean hasContent();

  void showContentType(BPContentType type);
}
