/*
 * Immutable message objects for the EventBus. Code posts a SnackbarEvent or a ToastEvent, and
 * BaseActivity, which is subscribed while it is started, reads the event's final fields to show
 * it.
 */
package co.lanvevio.lanvevio.ui;

import com.google.android.material.snackbar.Snackbar;

/** The messages the older screens post on the EventBus; their BaseActivity shows them. */
public final class Events {

  private Events() {
  }

  /** A snack bar in the view [containerId]; [duration] is a Snackbar length, short unless given. */
  public static class SnackbarEvent {
    /**
     * An id looked up in the screen that receives the event; if no view has it, BaseActivity falls
     * back to the content view.
     */
    public final int containerId;
    public final String message;
    public final int duration;

    public SnackbarEvent(int containerId, String message) {
      this(containerId, message, Snackbar.LENGTH_SHORT);
    }

    public SnackbarEvent(int containerId, String message, int duration) {
      this.containerId = containerId;
      this.message = message;
      this.duration = duration;
    }
  }

  public static class ToastEvent {
    public final String message;

    public ToastEvent(String message) {
      this.message = message;
    }
  }
}
