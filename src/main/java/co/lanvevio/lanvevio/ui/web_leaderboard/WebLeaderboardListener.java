/*
 * Callbacks the web leaderboard UI sends to its host, plus static helpers in Defaults that
 * substitute default argument values before forwarding the call to an instance.
 */
package co.lanvevio.lanvevio.ui.web_leaderboard;

import android.view.View;

import app.dialog.SnackBarData;

public interface WebLeaderboardListener {
    public void onCopyCodeToClipboard(String pressedCode, SnackBarData item, View view);
    public void onReload();
    public void onRefresh();
    public void onItemSelected(SnackBarData item);
    public void onClose();
    public void onUserBackPressed(boolean wasSwipe);

    abstract class Defaults {
        // Bits of defaultsMask mark the arguments left at their default value.
        public static void onCopyCodeToClipboard(WebLeaderboardListener instance, String pressedCode, SnackBarData item, View view, int defaultsMask, Object superMarker){
            // A non-null superMarker marks a super call with default arguments, which these
            // helpers cannot dispatch, so they throw UnsupportedOperationException.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onCopyCodeToClipboard");
            }
            // Bit 2 replaces item with null and bit 4 replaces view with null; with mask 6 both
            // become null and only pressedCode passes through unchanged.
            instance.onCopyCodeToClipboard(pressedCode, (defaultsMask & 2) != 0 ? null : item, (defaultsMask & 4) != 0 ? null : view);
        }

        public static void onUserBackPressed(WebLeaderboardListener instance, boolean wasSwipe, int defaultsMask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onUserBackPressed");
            }
            // Bit 1 forces wasSwipe to false: mask 1 with wasSwipe true forwards false, while mask
            // 0 forwards true.
            instance.onUserBackPressed((defaultsMask & 1) != 0 ? false : wasSwipe);
        }
    }
}
