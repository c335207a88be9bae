/*
 * Wraps the user_picture layout (a ComposeView, InstaDotView, Guideline, ScrollView, an included
 * header, a title text and a UserEditPictureView) under a ConstraintLayout root. inflate builds
 * the tree, attaching it to a parent only on request, and hands the root to bind. bind looks the
 * views up in order, wraps the header view in its own GuidelineImageBinding, and constructs the
 * instance only when the last one, pictureView, is present. A missing view stops the chain and is
 * named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.UserEditPictureView;
import co.lanvevio.lanvevio.ui.views.insta_dots.InstaDotView;
import support.ViewFinder;

public final class UserPictureBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final InstaDotView instaDotView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final UserEditPictureView pictureView;

    /**
     * Nested binding for the included header; its inner views are reached through this object's
     * fields.
     */
    @NonNull
    public final GuidelineImageBinding headerInclude;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order matches bind's lookup order (pictureView last), not the field declaration
     * order.
     */
    private UserPictureBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeView, @NonNull InstaDotView instaDotView, @NonNull Guideline guideline, @NonNull ScrollView scrollView, @NonNull GuidelineImageBinding headerInclude, @NonNull TextView titleText, @NonNull UserEditPictureView pictureView) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.instaDotView = instaDotView;
        this.guideline = guideline;
        this.scrollView = scrollView;
        this.headerInclude = headerInclude;
        this.titleText = titleText;
        this.pictureView = pictureView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserPictureBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent here only provides layout params. Attaching is done separately and requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.user_picture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static UserPictureBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        // id is updated before every lookup, so the break below leaves it naming the first view
        // not found.
        missingId: {
            id = R.id.composeView;
            ComposeView composeView = ViewFinder.find(rootView, R.id.composeView);
            if (composeView != null) {
                id = R.id.instaDotView;
                InstaDotView instaDotView = ViewFinder.find(rootView, R.id.instaDotView);
                if (instaDotView != null) {
                    id = R.id.guideline;
                    Guideline guideline = ViewFinder.find(rootView, R.id.guideline);
                    if (guideline != null) {
                        id = R.id.scrollView;
                        ScrollView scrollView = ViewFinder.find(rootView, R.id.scrollView);
                        if (scrollView != null) {
                            id = R.id.headerInclude;
                            View headerInclude = ViewFinder.find(rootView, R.id.headerInclude);
                            if (headerInclude != null) {
                                // Runs between the header lookup and the title lookup, while id
                                // still holds R.id.headerInclude. Any exception it raises
                                // propagates directly instead of through the report below.
                                GuidelineImageBinding binding_headerInclude = GuidelineImageBinding.bind(headerInclude);
                                id = R.id.pictureTitleText;
                                TextView titleText = ViewFinder.find(rootView, R.id.pictureTitleText);
                                if (titleText != null) {
                                    id = R.id.pictureView;
                                    UserEditPictureView pictureView = ViewFinder.find(rootView, R.id.pictureView);
                                    if (pictureView != null) {
                                        // The root must be a ConstraintLayout; otherwise this cast
                                        // throws ClassCastException even though every lookup
                                        // succeeded.
                                        return new UserPictureBinding((ConstraintLayout) rootView, composeView, instaDotView, guideline, scrollView, binding_headerInclude, titleText, pictureView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, with no ScrollView in the tree, the chain stops after guideline, the
        // message names R.id.scrollView, and the header is never bound.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
