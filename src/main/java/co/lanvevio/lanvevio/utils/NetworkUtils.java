/*
 * Connectivity checks for Java callers that pass every question straight to DeviceUtils.INSTANCE.
 * InternetCheckDialog reads the connection once, on the thread that constructs it. It hands the
 * answer to ConnectionCallback on a later turn of the main looper, so the callback never runs
 * inside the constructor.
 */
package co.lanvevio.lanvevio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.gating.DeviceUtils;

/** Network checks of the older screens. */
public final class NetworkUtils {

  private NetworkUtils() {
  }

  public static boolean isNetworkAvailable(Context context) {
    return DeviceUtils.INSTANCE.isNetworkAvailable(context);
  }

  public static boolean isConnected(Context context) {
    return DeviceUtils.INSTANCE.isConnected(context);
  }

  public interface ConnectionCallback {
    void onChecked(Boolean connected);
  }

  /** Checks the connection and tells [callback] the answer later, on the main thread. */
  public static class InternetCheckDialog {
    public InternetCheckDialog(Context context, ConnectionCallback callback) {
      boolean connected = isConnected(context);
      new Handler(Looper.getMainLooper()).post(() -> callback.onChecked(connected));
    }
  }
}
