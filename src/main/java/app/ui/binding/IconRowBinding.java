/*
 * Wraps a LinearLayout row holding three ImageViews found by the ids icon1, icon2 and icon3. bind
 * is the only entry point: it looks the three up in order and throws a NullPointerException naming
 * the first one missing. Otherwise it casts the given view to LinearLayout and keeps it as the
 * private root.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import support.ViewFinder;

public final class IconRowBinding {
    @NonNull
    public final ImageView icon1;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final ImageView icon3;

    private final LinearLayout rootView;

    private IconRowBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView icon1,
            @NonNull ImageView icon2,
            @NonNull ImageView icon3
    ) {
        this.rootView = rootView;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
    }

    @NonNull
    public static IconRowBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported by name if it is missing
        int id;
        missingId:
        {
            id = R.id.icon1;
            ImageView icon1 = ViewFinder.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }

            id = R.id.icon2;
            ImageView icon2 = ViewFinder.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }

            id = R.id.icon3;
            ImageView icon3 = ViewFinder.findChildViewById(rootView, id);
            if (icon3 == null) {
                break missingId;
            }

            // The cast requires the bound view itself to be a LinearLayout; the icons are searched
            // for below it.
            return new IconRowBinding((LinearLayout) rootView, icon1, icon2, icon3);
        }
        // id holds whichever icon lookup was attempted last, which is the one that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
