/*
 * Wraps the recycler_layout_2 layout, whose root is a ConstraintLayout, exposing a guideline, four
 * images, a list and two texts as final fields. inflate builds the tree and passes the root to
 * bind, which casts the root first and then looks up nine children by ID, throwing on the first
 * one missing. The root is stored twice, as rootView behind getRoot and as rootLayout, while
 * contentLayout is a separate inner ConstraintLayout found by its own ID. Only bind constructs
 * instances, so each field is non-null.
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
import androidx.recyclerview.widget.RecyclerView;

import support.ViewFinder;

public final class RecyclerLayoutBinding2 {
    /**
     * Same object as rootLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Distinct from the root: found by ID recycler_layout_2_contentLayout.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Bound from the view with ID end_guideline.
     */
    public final Guideline guideline;

    public final ImageView firstImage;

    public final ImageView fourthImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final RecyclerView recyclerView;

    public final ConstraintLayout rootLayout;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Three ConstraintLayout and four ImageView parameters sit side by side, so a swapped argument
     * in bind's call still compiles but wires the wrong view.
     */
    private RecyclerLayoutBinding2(ConstraintLayout rootView, ConstraintLayout rootLayout,
                                   ConstraintLayout contentLayout, Guideline guideline, ImageView firstImage,
                                   ImageView secondImage, ImageView thirdImage, ImageView fourthImage,
                                   RecyclerView recyclerView, TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.guideline = guideline;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static RecyclerLayoutBinding2 inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params; attaching is done
        // explicitly below.
        View root = inflater.inflate(R.layout.recycler_layout_2, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerLayoutBinding2 bind(@NonNull View rootView) {
        // Holds the ID of the current lookup so the failure path can name the missing view.
        int id;
        // A missing child view breaks out and is reported by its resource name.
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException at once, never the missing-ID message.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.recycler_layout_2_contentLayout;
            ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.end_guideline;
            Guideline guideline = ViewFinder.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // The four images are fetched in order first, second, third, fourth; the first one
            // absent ends the search and is the only one reported.
            id = R.id.first_image;
            ImageView firstImage = ViewFinder.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.second_image;
            ImageView secondImage = ViewFinder.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.third_image;
            ImageView thirdImage = ViewFinder.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = R.id.fourth_image;
            ImageView fourthImage = ViewFinder.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }

            id = R.id.recycler_layout_2_recyclerView;
            RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recycler_layout_2_titleText;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.recycler_layout_2_subtitleText;
            TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // Reaching here means all nine lookups succeeded.
            return new RecyclerLayoutBinding2((ConstraintLayout) rootView, rootLayout, contentLayout,
                    guideline, firstImage, secondImage, thirdImage, fourthImage, recyclerView,
                    titleText, subtitleText);
        }
        // Reached only through a break; getResourceName yields the full package:type/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout held in rootLayout.
        return rootView;
    }

}
