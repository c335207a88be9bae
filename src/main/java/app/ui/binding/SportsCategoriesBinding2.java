/*
 * Binds the sports_categories_2 layout: a ConstraintLayout root with an included top pod, a
 * SportsCategoriesView and three TextViews. bind first finds the included view with id topPod and
 * wraps it in a TopPodBinding, then looks up the remaining ids in order, throwing a
 * NullPointerException that names the first missing one. inflate creates the layout detached,
 * optionally attaches it, and calls bind.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.ui.views.sport_categories.SportsCategoriesView;

import support.ViewFinder;

public final class SportsCategoriesBinding2 {

    private final ConstraintLayout rootView;

    public final SportsCategoriesView categoriesView;

    public final TextView footerText;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * The nested binding arrives as headerInclude2 and is stored in headerInclude, which is
     * declared at the end of the class.
     */
    private SportsCategoriesBinding2(ConstraintLayout rootView, TopPodBinding headerInclude2, SportsCategoriesView categoriesView, TextView titleText, TextView subtitleText, TextView footerText) {
        this.rootView = rootView;
        headerInclude = headerInclude2;
        this.categoriesView = categoriesView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    /**
     * The root is cast to ConstraintLayout only in the final constructor call, after every lookup
     * has passed.
     */
    public static SportsCategoriesBinding2 bind(View view) {
        int id;
        id = R.id.topPod;
        // The include is checked first, so TopPodBinding.bind runs before any other view of this
        // layout is searched; any failure inside it propagates before categories_view is looked
        // up.
        View headerInclude = ViewFinder.findChildViewById(view, R.id.topPod);
        if (headerInclude != null) {
            TopPodBinding topPodBinding = TopPodBinding.bind(headerInclude);
            id = R.id.categories_view;
            SportsCategoriesView categoriesView = ViewFinder.findChildViewById(view, R.id.categories_view);
            if (categoriesView != null) {
                id = R.id.sports_categories_2_titleText;
                TextView titleText = ViewFinder.findChildViewById(view, R.id.sports_categories_2_titleText);
                if (titleText != null) {
                    id = R.id.sports_categories_2_subtitleText;
                    TextView subtitleText = ViewFinder.findChildViewById(view, R.id.sports_categories_2_subtitleText);
                    if (subtitleText != null) {
                        id = R.id.sports_categories_2_footerText;
                        TextView footerText = ViewFinder.findChildViewById(view, R.id.sports_categories_2_footerText);
                        if (footerText != null) {
                            // Reached only when every lookup was non-null, so no field is left
                            // null.
                            return new SportsCategoriesBinding2((ConstraintLayout) view, topPodBinding, categoriesView, titleText, subtitleText, footerText);
                        }
                    }
                }
            }
        }
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with a null parent leaves the root's layout_ attributes unapplied until a parent
     * adds it.
     */
    public static SportsCategoriesBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SportsCategoriesBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.sports_categories_2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Wraps the view with id topPod; it is assigned in the constructor.
     */
    public final TopPodBinding headerInclude;
}
