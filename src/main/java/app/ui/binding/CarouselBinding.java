package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.ui.views.carousel_recycler_view.CarouselRecyclerview;
import support.ViewFinder;

/**
 * Binding for a carousel layout whose header is an included layout wrapped in its own
 * FlowLayoutBinding.
 */
public final class CarouselBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final CarouselRecyclerview carouselRecyclerView;
    @NonNull
    public final FlowLayoutBinding headerBinding;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView footerText;
    private CarouselBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
                            @NonNull ImageView imageView,
                            @NonNull CarouselRecyclerview carouselRecyclerView,
                            @NonNull FlowLayoutBinding headerBinding,
                            @NonNull TextView titleText, @NonNull TextView subtitleText,
                            @NonNull TextView detailText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.imageView = imageView;
        this.carouselRecyclerView = carouselRecyclerView;
        this.headerBinding = headerBinding;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @NonNull
    public static CarouselBinding bind(@NonNull View view) {
        // id is set before each lookup so the exception after the block can name whichever view
        // was missing.
        int id;
        missingId: {
            id = 2131362536;
            Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, 2131362536);
            if (guideline == null) {
                break missingId;
            }
            id = 2131362865;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, 2131362865);
            if (imageView == null) {
                break missingId;
            }
            id = 2131363307;
            CarouselRecyclerview carousel_recycler_view = (CarouselRecyclerview) ViewFinder.findChildViewById(view, 2131363307);
            if (carousel_recycler_view == null) {
                break missingId;
            }
            id = 2131363479;
            // The header is found as a plain View because its own binding then does the
            // type-specific lookups.
            View header = ViewFinder.findChildViewById(view, 2131363479);
            if (header == null) {
                break missingId;
            }
            // FlowLayoutBinding.bind runs before the text views are checked, so a header that
            // fails to bind throws before any later missing view is reported.
            FlowLayoutBinding headerBinding = FlowLayoutBinding.bind(header);
            id = 2131364072;
            TextView title_text = (TextView) ViewFinder.findChildViewById(view, 2131364072);
            if (title_text == null) {
                break missingId;
            }
            id = 2131364073;
            TextView subtitle_text = (TextView) ViewFinder.findChildViewById(view, 2131364073);
            if (subtitle_text == null) {
                break missingId;
            }
            id = 2131364074;
            TextView detail_text = (TextView) ViewFinder.findChildViewById(view, 2131364074);
            if (detail_text == null) {
                break missingId;
            }
            id = 2131364107;
            TextView footer_text = (TextView) ViewFinder.findChildViewById(view, 2131364107);
            if (footer_text == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new CarouselBinding((ConstraintLayout) view, guideline, imageView,
                    carousel_recycler_view, headerBinding, title_text, subtitle_text, detail_text,
                    footer_text);
        }
        // Reached only through a break, and id then holds the resource that was not found.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CarouselBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added by hand below rather than by the inflater, so bind always receives the
        // inflated root itself.
        View root = inflater.inflate(2131558580, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
