/*
 * Binds a LinearLayout root holding a title text and a WheelView; the root is also exposed as the
 * container. bind finds the title first, then casts the root, then finds the wheel. A missing
 * title is therefore reported even when the root's type would not fit the cast. Any missing view
 * ends in a NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.lanvevio.lanvevio.R;
import com.zyyoona7.wheel.WheelView;
import support.ViewFinder;

public final class WheelPanelBinding {
    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout container;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WheelView wheelView;

    /**
     * bind passes the same cast root as both rootView and container.
     */
    private WheelPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull LinearLayout container, @NonNull WheelView wheelView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.container = container;
        this.wheelView = wheelView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WheelPanelBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.wheelTitleText;
            TextView titleText = ViewFinder.find(rootView, R.id.wheelTitleText);
            if (titleText != null) {
                // The cast happens only after the title is found, so with a missing title the
                // missing-view error wins over a ClassCastException.
                LinearLayout container = (LinearLayout) rootView;

                id = R.id.wheelView;
                WheelView wheelView = ViewFinder.find(rootView, R.id.wheelView);
                if (wheelView != null) {
                    return new WheelPanelBinding((LinearLayout) rootView, titleText, container, wheelView);
                }
            }
            // Reached when either lookup returns null; id then holds R.id.wheelTitleText or
            // R.id.wheelView.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a tree with a title but no wheel gives a message naming R.id.wheelView.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
