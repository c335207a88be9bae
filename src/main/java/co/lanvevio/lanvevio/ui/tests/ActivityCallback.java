/*
 * Callback that hands a single BPActivity to whoever registered it.
 */
package co.lanvevio.lanvevio.ui.tests;

import com.lanvevio.blazepodnetwork.model.BPActivity;

public interface ActivityCallback {
    void onActivity(BPActivity activity);
}
