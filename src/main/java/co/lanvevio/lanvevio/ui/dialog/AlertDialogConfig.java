/*
 * Serializable so the four texts can travel in a fragment's arguments bundle and come back when
 * the fragment is recreated.
 */
package co.lanvevio.lanvevio.ui.dialog;

import java.io.Serializable;

/** The texts of a BPAlertDialogFragment: headline, body and the left and right buttons. */
public class AlertDialogConfig implements Serializable {

  public final String headline;
  public final String body;
  public final String leftButton;
  public final String rightButton;

  public AlertDialogConfig(String headline, String body, String leftButton, String rightButton) {
    this.headline = headline;
    this.body = body;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }
}
