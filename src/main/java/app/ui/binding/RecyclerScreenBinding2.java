/*
 * Binds the recycler_screen_2 layout to typed fields. These are a FragmentContainerView, nested
 * layouts and panels, two ImageViews, a RecyclerView, a Toolbar, four TextViews and an empty-state
 * section wrapped in its own MultiRowBinding. inflate and inflateWithParent build the layout and
 * hand its root to bind. bind makes fourteen lookups in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. The root ConstraintLayout is kept
 * privately and is also exposed as footerLayout.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import support.ViewFinder;

public final class RecyclerScreenBinding2 {
    public final ConstraintLayout contentLayout;
    public final FrameLayout frameContainer;
    public final FragmentContainerView fragmentContainer;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final RecyclerView recyclerView;
    public final TextView actionText;
    public final MultiRowBinding emptyState;
    public final ConstraintLayout footerLayout;
    public final TextView hintText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final Toolbar toolbar;
    private final ConstraintLayout rootView;

    /**
     * Constructor order differs from field order. Several parameters share a type (two
     * LinearLayouts, two ImageViews, three ConstraintLayouts, four TextViews), so a swapped
     * argument in bind still compiles but stores the wrong view.
     */
    private RecyclerScreenBinding2(final ConstraintLayout rootView, final FragmentContainerView fragmentContainer, final ConstraintLayout contentLayout, final FrameLayout frameContainer, final LinearLayout leftPanel, final LinearLayout rightPanel, final ImageView iconOne, final ImageView iconTwo, final MultiRowBinding emptyState, final RecyclerView recyclerView, final Toolbar toolbar, final ConstraintLayout footerLayout, final TextView titleText, final TextView subtitleText, final TextView actionText, final TextView hintText) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.hintText = hintText;
    }

    @NonNull
    public static RecyclerScreenBinding2 bind(@NonNull final View rootView) {
        // i is set before every lookup, so when a lookup returns null it still names that view for
        // the exception at the end of bind.
        int i = R.id.fragmentContainer;
        final FragmentContainerView fragmentContainer = ViewFinder.findView(rootView, R.id.fragmentContainer);
        if (fragmentContainer != null) {
            i = R.id.recycler_screen_2_contentLayout;
            ConstraintLayout contentLayout = ViewFinder.findView(rootView, R.id.recycler_screen_2_contentLayout);
            if (contentLayout != null) {
                i = R.id.frameContainer;
                FrameLayout frameContainer = ViewFinder.findView(rootView, R.id.frameContainer);
                if (frameContainer != null) {
                    // leftPanel and rightPanel are both LinearLayouts, so which is which rests
                    // only on these two IDs and on argument position in the constructor call.
                    i = R.id.left_panel;
                    LinearLayout leftPanel = ViewFinder.findView(rootView, R.id.left_panel);
                    if (leftPanel != null) {
                        i = R.id.right_panel;
                        LinearLayout rightPanel = ViewFinder.findView(rootView, R.id.right_panel);
                        if (rightPanel != null) {
                            // iconOne is bound from first_image and iconTwo from avatar. The field
                            // names do not follow the IDs, so a rename in the layout must be
                            // matched on these lines.
                            i = R.id.first_image;
                            ImageView iconOne = ViewFinder.findView(rootView, R.id.first_image);
                            if (iconOne != null) {
                                i = R.id.avatar;
                                ImageView iconTwo = ViewFinder.findView(rootView, R.id.avatar);
                                if (iconTwo != null) {
                                    i = R.id.emptyState;
                                    // The empty state is found as a plain View and passed to
                                    // MultiRowBinding.bind. The field keeps the resulting nested
                                    // binding, not the view, and this method checks only that the
                                    // included view exists.
                                    View emptyStateView = ViewFinder.findView(rootView, R.id.emptyState);
                                    if (emptyStateView != null) {
                                        MultiRowBinding emptyState = MultiRowBinding.bind(emptyStateView);
                                        // i moves to the recycler's ID only after
                                        // MultiRowBinding.bind has returned, so a failure at this
                                        // point is reported as the recycler.
                                        i = R.id.recycler_screen_2_recyclerView;
                                        RecyclerView recyclerView = ViewFinder.findView(rootView, R.id.recycler_screen_2_recyclerView);
                                        if (recyclerView != null) {
                                            // toolbar is bound from the panel ID, and titleText
                                            // below comes from text_nine. These mismatched names
                                            // must be kept in step with the layout.
                                            i = R.id.panel;
                                            Toolbar toolbar = ViewFinder.findView(rootView, R.id.panel);
                                            if (toolbar != null) {
                                                // the root view doubles as the footer layout
                                                ConstraintLayout footerLayout = (ConstraintLayout) rootView;
                                                // The root cast above runs only after the first ten
                                                // lookups succeed. A root that is not a
                                                // ConstraintLayout then fails with
                                                // ClassCastException rather than the missing-view
                                                // message.
                                                i = R.id.text_nine;
                                                TextView titleText = ViewFinder.findView(rootView, R.id.text_nine);
                                                if (titleText != null) {
                                                    i = R.id.recycler_screen_2_subtitleText;
                                                    TextView subtitleText = ViewFinder.findView(rootView, R.id.recycler_screen_2_subtitleText);
                                                    if (subtitleText != null) {
                                                        i = R.id.recycler_screen_2_actionText;
                                                        TextView actionText = ViewFinder.findView(rootView, R.id.recycler_screen_2_actionText);
                                                        if (actionText != null) {
                                                            i = R.id.recycler_screen_2_hint_text;
                                                            TextView hintText = ViewFinder.findView(rootView, R.id.recycler_screen_2_hint_text);
                                                            if (hintText != null) {
                                                                // footerLayout appears twice, filling both the
                                                                // private root field and the public footerLayout
                                                                // field with the same view.
                                                                return new RecyclerScreenBinding2(footerLayout, fragmentContainer, contentLayout, frameContainer, leftPanel, rightPanel, iconOne, iconTwo, emptyState, recyclerView, toolbar, footerLayout, titleText, subtitleText, actionText, hintText);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the layout lacks the hint text but has everything else, the thirteen earlier
        // lookups succeed and i ends as R.id.recycler_screen_2_hint_text. The message then carries
        // that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static RecyclerScreenBinding2 inflate(@NonNull final LayoutInflater inflater) {
        // A null parent means the root's XML layout parameters are not resolved against any
        // parent, and nothing is attached.
        return inflateWithParent(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With true, addView is called on it.
     */
    @NonNull
    public static RecyclerScreenBinding2 inflateWithParent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root rather than the
        // parent, because bind must receive that root. Passing parent still lets its layout
        // parameters be generated.
        final View view = inflater.inflate(R.layout.recycler_screen_2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attach, so a missing view throws while the inflated tree is already
        // added to parent.
        return bind(view);
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}
