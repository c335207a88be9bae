/*
 * Static helpers for dp-to-pixel conversion, screen size, keyboard and status-bar handling, and
 * turning server HTML into plain text, most of them passing through to AppUtils.
 */
package co.lanvevio.lanvevio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;

import androidx.core.text.HtmlCompat;

import app.gating.AppUtils;

/**
 * Screen sizes and dp conversion for the older Java screens, plus the small window helpers they
 * call after laying out.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    /** Converts dp to whole pixels of this device's screen. */
    public static int dpToPx(float dp) {
        // Uses the system display density and rounds, so 10dp at density 2.625 is 26.25, which
        // rounds to 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The screen size in pixels; an empty point when the context gives none. */
    public static Point getScreenSize(Context context) {
        Point size = AppUtils.getScreenSize(context);
        // A null from AppUtils becomes Point(0, 0), so callers can read x and y without a null
        // check.
        return size != null ? size : new Point();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            AppUtils.hideSoftKeyboard(activity);
        }
    }

    /** Gives the activity the app's light status bar. */
    public static void apply(Activity activity) {
        AppUtils.setLightStatusBarForActivity(activity);
    }

    /** Renders the HTML of a server text; null gives an empty text. */
    public static CharSequence formatText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // toString drops all styling and leaves plain text, and trim removes the line breaks and
        // spaces that block tags leave at the ends.
        return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
