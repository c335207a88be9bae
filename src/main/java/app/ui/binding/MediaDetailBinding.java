/*
 * Gives typed access to the views of the media_detail layout, whose root is a FrameLayout. Either
 * inflate overload builds the tree and passes its root to bind. bind collects each child by id in
 * order and hands the two rows found by score_row and goal_row to TopPodBinding2.bind, so they are
 * stored as nested bindings. frame2 is not looked up at all but is the root itself, so the frame2
 * field and getRoot() return the same view. The first id that finds no view stops bind with a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import support.ViewFinder;
import co.lanvevio.lanvevio.ui.views.MediaPagerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class MediaDetailBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * fragment1 and fragment2 are FragmentContainerViews. This class only holds the views and
     * places no fragments in them.
     */
    @NonNull
    public final FragmentContainerView fragment1;

    @NonNull
    public final FrameLayout frame1;

    @NonNull
    public final FragmentContainerView fragment2;

    /**
     * The same object as rootView. bind takes it from the root rather than by an id lookup, so it
     * can never be the missing view.
     */
    @NonNull
    public final FrameLayout frame2;

    @NonNull
    public final LinearLayout layout1;

    /**
     * From R.id.media_detail_contentLayout. Some fields here use ids with the media_detail_ prefix
     * and others use bare ids, so consult bind for each mapping.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout layout2;

    /**
     * A nested binding over the view with id score_row, not a View. The row's own children are
     * reached through that binding.
     */
    @NonNull
    public final TopPodBinding2 scoreRow;

    @NonNull
    public final MediaPagerView mediaPager;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Built the same way as scoreRow but from the view with id goal_row. Both rows share the
     * TopPodBinding2 type, so the same binding code reads each of them.
     */
    @NonNull
    public final TopPodBinding2 goalRow;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text4;

    @NonNull
    public final TextView text5;

    /**
     * Also stored in frame2, so changes made through either reference affect the same view.
     */
    private final FrameLayout rootView;

    private MediaDetailBinding(
            @NonNull FrameLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull FragmentContainerView fragment1,
            @NonNull FrameLayout frame1,
            @NonNull FragmentContainerView fragment2,
            @NonNull FrameLayout frame2,
            @NonNull LinearLayout layout1,
            @NonNull ConstraintLayout contentLayout,
            @NonNull LinearLayout layout2,
            @NonNull TopPodBinding2 scoreRow,
            @NonNull MediaPagerView mediaPager,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
            @NonNull TopPodBinding2 goalRow,
            @NonNull ConstraintLayout footerLayout,
            @NonNull CoordinatorLayout coordinator,
            @NonNull TextView text1,
            @NonNull TextView text2,
            @NonNull TextView text3,
            @NonNull TextView text4,
            @NonNull TextView text5
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.fragment1 = fragment1;
        this.frame1 = frame1;
        this.fragment2 = fragment2;
        this.frame2 = frame2;
        this.layout1 = layout1;
        this.contentLayout = contentLayout;
        this.layout2 = layout2;
        this.scoreRow = scoreRow;
        this.mediaPager = mediaPager;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.goalRow = goalRow;
        this.footerLayout = footerLayout;
        this.coordinator = coordinator;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for a detached tree. It passes a null parent and false, so the root gets no
     * parent-derived layout params and is not added anywhere.
     */
    @NonNull
    public static MediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false so that inflate returns the layout's own root rather than
        // parent, which bind needs. Attaching, if requested, happens on the next lines.
        View root = inflater.inflate(R.layout.media_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs the lookups in field order, except for frame2, which needs none. A missing view for any
     * id throws before the constructor runs, so no partly filled binding is returned.
     */
    @NonNull
    public static MediaDetailBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported by name if it is missing
        int id;
        missingId:
        {
            id = R.id.appBarLayout;
            AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewFinder.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.fragment1;
            FragmentContainerView fragment1 = ViewFinder.findChildViewById(rootView, id);
            if (fragment1 == null) {
                break missingId;
            }

            id = R.id.frame1;
            FrameLayout frame1 = ViewFinder.findChildViewById(rootView, id);
            if (frame1 == null) {
                break missingId;
            }

            id = R.id.fragment2;
            FragmentContainerView fragment2 = ViewFinder.findChildViewById(rootView, id);
            if (fragment2 == null) {
                break missingId;
            }

            // No lookup here: the root is cast to FrameLayout. If the root is some other view
            // type, this line throws ClassCastException before any later lookup runs.
            FrameLayout frame2 = (FrameLayout) rootView;

            id = R.id.layout1;
            LinearLayout layout1 = ViewFinder.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.media_detail_contentLayout;
            ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.media_detail_layout2;
            LinearLayout layout2 = ViewFinder.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.score_row;
            // The included row is first found as a plain View, so its presence is checked by id
            // like every other child before it is wrapped.
            View scoreRowView = ViewFinder.findChildViewById(rootView, id);
            if (scoreRowView == null) {
                break missingId;
            }
            // Only the row's presence is checked here. Whatever the row's own children must
            // satisfy is decided inside TopPodBinding2.bind.
            TopPodBinding2 scoreRow = TopPodBinding2.bind(scoreRowView);

            id = R.id.mediaPager;
            MediaPagerView mediaPager = ViewFinder.findChildViewById(rootView, id);
            if (mediaPager == null) {
                break missingId;
            }

            id = R.id.media_detail_progressBar;
            ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.goal_row;
            View goalRowView = ViewFinder.findChildViewById(rootView, id);
            if (goalRowView == null) {
                break missingId;
            }
            // Same two-step pattern as scoreRow: a null check on goal_row, then a nested bind.
            TopPodBinding2 goalRow = TopPodBinding2.bind(goalRowView);

            id = R.id.media_detail_footerLayout;
            ConstraintLayout footerLayout = ViewFinder.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.media_detail_coordinator;
            CoordinatorLayout coordinator = ViewFinder.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            // text1 and text4 use ids with the media_detail_ prefix, while text2, text3 and text5
            // use bare ids.
            id = R.id.media_detail_text1;
            TextView text1 = ViewFinder.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewFinder.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.text3;
            TextView text3 = ViewFinder.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.media_detail_text4;
            TextView text4 = ViewFinder.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            id = R.id.text5;
            TextView text5 = ViewFinder.findChildViewById(rootView, id);
            if (text5 == null) {
                break missingId;
            }

            // The root is cast again here for the rootView argument; frame2 above already holds
            // the same object.
            return new MediaDetailBinding((FrameLayout) rootView, appBar, collapsingToolbar, fragment1,
                    frame1, fragment2, frame2, layout1, contentLayout, layout2, scoreRow, mediaPager,
                    progressBar, recyclerView, goalRow, footerLayout, coordinator, text1, text2, text3,
                    text4, text5);
        }
        // id names the last lookup attempted, the one that came back null. For example, if
        // recyclerView is absent, the message ends with the resource name of R.id.recyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
