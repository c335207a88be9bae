/*
 * Binds a FrameLayout root holding one WheelView from the com.zyyoona7.wheel library; the root
 * serves as both root and container. bind casts the root and looks up the wheel, throwing a
 * NullPointerException with the resource name if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import co.lanvevio.lanvevio.R;
import com.zyyoona7.wheel.WheelView;
import support.ViewFinder;

public final class WheelFrameBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WheelView wheelView;

    private WheelFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull WheelView wheelView) {
        this.rootView = rootView;
        this.container = container;
        this.wheelView = wheelView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WheelFrameBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        missingId: {
            // The cast runs first, so a root that is not a FrameLayout throws ClassCastException
            // before the wheel lookup.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.wheelView;
            WheelView wheelView = ViewFinder.find(rootView, R.id.wheelView);
            if (wheelView != null) {
                // Root and container are passed as the same object.
                return new WheelFrameBinding((FrameLayout) rootView, container, wheelView);
            }
            break missingId;
        }
        // With a single lookup, the only name that can appear here is that of R.id.wheelView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
