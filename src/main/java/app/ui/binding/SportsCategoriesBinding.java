/*
 * Binds the sports_categories layout: a ConstraintLayout root holding a nested container, a
 * ComposeView, an InstaDotView, a Guideline, a SportsCategoriesView, an included header and a
 * title text. bind looks them up in that order. The included header is found as a plain view and
 * wrapped by GuidelineImageBinding.bind, so this binding exposes the header through a nested
 * binding rather than a raw view. The first view not found ends the search and is reported by
 * resource name in a NullPointerException; otherwise all seven parts and the root go into a new
 * instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.insta_dots.InstaDotView;
import co.lanvevio.lanvevio.ui.views.sport_categories.SportsCategoriesView;
import support.ViewFinder;

public final class SportsCategoriesBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final InstaDotView instaDotView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final SportsCategoriesView sportsCategoriesView;

    /**
     * The included layout is held as its own binding, so its child views are reached through
     * headerInclude's fields.
     */
    @NonNull
    public final GuidelineImageBinding headerInclude;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order follows bind's lookup order, not field order; bind is the only caller.
     */
    private SportsCategoriesBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull ComposeView composeView, @NonNull InstaDotView instaDotView, @NonNull Guideline guideline, @NonNull SportsCategoriesView sportsCategoriesView, @NonNull GuidelineImageBinding headerInclude, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.container = container;
        this.composeView = composeView;
        this.instaDotView = instaDotView;
        this.guideline = guideline;
        this.sportsCategoriesView = sportsCategoriesView;
        this.headerInclude = headerInclude;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SportsCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportsCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, parent only provides layout params. addView attaches the view
        // afterwards when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.sports_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SportsCategoriesBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        missingId: {
            // The container comes from its own ID lookup, not from casting the root.
            id = R.id.categoriesContainer;
            ConstraintLayout container = ViewFinder.find(rootView, R.id.categoriesContainer);
            if (container != null) {
                id = R.id.composeView;
                ComposeView composeView = ViewFinder.find(rootView, R.id.composeView);
                if (composeView != null) {
                    id = R.id.instaDotView;
                    InstaDotView instaDotView = ViewFinder.find(rootView, R.id.instaDotView);
                    if (instaDotView != null) {
                        id = R.id.guideline;
                        Guideline guideline = ViewFinder.find(rootView, R.id.guideline);
                        if (guideline != null) {
                            id = R.id.sportsCategoriesView;
                            SportsCategoriesView sportsCategoriesView = ViewFinder.find(rootView, R.id.sportsCategoriesView);
                            if (sportsCategoriesView != null) {
                                id = R.id.headerInclude;
                                View headerInclude = ViewFinder.find(rootView, R.id.headerInclude);
                                if (headerInclude != null) {
                                    // The nested bind runs before the title lookup, and id still
                                    // holds R.id.headerInclude meanwhile. Anything it throws
                                    // leaves this method directly rather than through the
                                    // missing-ID report below.
                                    GuidelineImageBinding binding_headerInclude = GuidelineImageBinding.bind(headerInclude);
                                    id = R.id.categoriesTitleText;
                                    TextView titleText = ViewFinder.find(rootView, R.id.categoriesTitleText);
                                    if (titleText != null) {
                                        return new SportsCategoriesBinding((ConstraintLayout) rootView, container, composeView, instaDotView, guideline, sportsCategoriesView, binding_headerInclude, titleText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any null lookup falls through to here and leaves the block with id on the missing
            // view.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a layout lacking the Guideline stops after instaDotView and reports
        // R.id.guideline's name; sportsCategoriesView, the header and the title are never reached.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
