/*
 * Binds the views of the carousel layout into typed public fields, either from an existing root
 * through bind or by inflating R.layout.carousel through inflate, which then calls bind. bind
 * checks the required IDs in a fixed order, stops at the first one not found and throws with its
 * resource name. The header child is itself bound through FlowLayoutBinding, so its inner views
 * are reached through headerBinding rather than directly. getRoot returns the root
 * ConstraintLayout that bind received.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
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

public final class CarouselBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final CarouselRecyclerview carouselRecyclerView;
    /**
     * Binding of the header child, built by FlowLayoutBinding.bind from the view found under
     * carousel_header.
     */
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
        int id;
        // A break from this block skips the return and falls through to the exception code. Only a
        // run in which every lookup succeeds returns from inside.
        missingId: {
            // Recording the ID before each lookup keeps id pointing at the missing view when the
            // labelled block is left by a break.
            id = R.id.guideline;
            Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, R.id.guideline);
            if (guideline == null) {
                break missingId;
            }
            id = R.id.carousel_imageView;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, R.id.carousel_imageView);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.carousel_recycler_view;
            CarouselRecyclerview carousel_recycler_view = (CarouselRecyclerview) ViewFinder.findChildViewById(view, R.id.carousel_recycler_view);
            if (carousel_recycler_view == null) {
                break missingId;
            }
            id = R.id.carousel_header;
            // The header is looked up as a plain View because it is handed to
            // FlowLayoutBinding.bind instead of being cast. A null here is reported under
            // carousel_header before the nested binding is attempted.
            View header = ViewFinder.findChildViewById(view, R.id.carousel_header);
            if (header == null) {
                break missingId;
            }
            FlowLayoutBinding headerBinding = FlowLayoutBinding.bind(header);
            id = R.id.carousel_title_text;
            TextView title_text = (TextView) ViewFinder.findChildViewById(view, R.id.carousel_title_text);
            if (title_text == null) {
                break missingId;
            }
            id = R.id.carousel_subtitle_text;
            TextView subtitle_text = (TextView) ViewFinder.findChildViewById(view, R.id.carousel_subtitle_text);
            if (subtitle_text == null) {
                break missingId;
            }
            id = R.id.detail_text;
            TextView detail_text = (TextView) ViewFinder.findChildViewById(view, R.id.detail_text);
            if (detail_text == null) {
                break missingId;
            }
            id = R.id.footer_text;
            TextView footer_text = (TextView) ViewFinder.findChildViewById(view, R.id.footer_text);
            if (footer_text == null) {
                break missingId;
            }
            // The root is cast only here, after every child was found. A root of another type
            // throws ClassCastException rather than the missing-view exception.
            return new CarouselBinding((ConstraintLayout) view, guideline, imageView,
                    carousel_recycler_view, headerBinding, title_text, subtitle_text, detail_text,
                    footer_text);
        }
        // Reached only by a break from the block above. The ID is turned into its resource name
        // for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CarouselBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching. parent then only supplies layout
        // parameters for the root, and inflate returns the layout root itself, which is what bind
        // expects.
        View root = inflater.inflate(R.layout.carousel, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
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
