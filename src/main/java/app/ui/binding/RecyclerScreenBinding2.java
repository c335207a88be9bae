package app.ui.binding;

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

/**
 * Binds the required views of a screen with a toolbar, a list and an included empty-state layout.
 * The root must be a ConstraintLayout, and it also serves as footerLayout.
 */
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
        // i always holds the id currently being looked up, so the throw can name the first missing
        // view. Any new lookup must assign i before calling findView.
        int i = 2131361900;
        final FragmentContainerView fragmentContainer = ViewFinder.findView(rootView, 2131361900);
        if (fragmentContainer != null) {
            i = 2131362054;
            ConstraintLayout contentLayout = ViewFinder.findView(rootView, 2131362054);
            if (contentLayout != null) {
                i = 2131362421;
                FrameLayout frameContainer = ViewFinder.findView(rootView, 2131362421);
                if (frameContainer != null) {
                    i = 2131362430;
                    LinearLayout leftPanel = ViewFinder.findView(rootView, 2131362430);
                    if (leftPanel != null) {
                        i = 2131362440;
                        LinearLayout rightPanel = ViewFinder.findView(rootView, 2131362440);
                        if (rightPanel != null) {
                            i = 2131362637;
                            ImageView iconOne = ViewFinder.findView(rootView, 2131362637);
                            if (iconOne != null) {
                                i = 2131362657;
                                ImageView iconTwo = ViewFinder.findView(rootView, 2131362657);
                                if (iconTwo != null) {
                                    i = 2131362888;
                                    // This id is the root of an included layout, so it is found as
                                    // a plain View and passed to MultiRowBinding. Failures inside
                                    // that nested bind are thrown from there, not from the throw
                                    // below.
                                    View emptyStateView = ViewFinder.findView(rootView, 2131362888);
                                    if (emptyStateView != null) {
                                        MultiRowBinding emptyState = MultiRowBinding.bind(emptyStateView);
                                        i = 2131363288;
                                        RecyclerView recyclerView = ViewFinder.findView(rootView, 2131363288);
                                        if (recyclerView != null) {
                                            i = 2131363533;
                                            Toolbar toolbar = ViewFinder.findView(rootView, 2131363533);
                                            if (toolbar != null) {
                                                // the root view doubles as the footer layout
                                                ConstraintLayout footerLayout = (ConstraintLayout) rootView;
                                                i = 2131363677;
                                                TextView titleText = ViewFinder.findView(rootView, 2131363677);
                                                if (titleText != null) {
                                                    i = 2131364087;
                                                    TextView subtitleText = ViewFinder.findView(rootView, 2131364087);
                                                    if (subtitleText != null) {
                                                        // The lookups do not run in ascending id order: this
                                                        // id is lower than the one before it. So when
                                                        // several views are missing, which one gets reported
                                                        // depends on this order and not on the id values.
                                                        i = 2131363845;
                                                        TextView actionText = ViewFinder.findView(rootView, 2131363845);
                                                        if (actionText != null) {
                                                            i = 2131364055;
                                                            TextView hintText = ViewFinder.findView(rootView, 2131364055);
                                                            if (hintText != null) {
                                                                // footerLayout is passed both as rootView and as
                                                                // footerLayout, so the two fields hold the same
                                                                // view.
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
        // Reached on the first null lookup, and it reports the id left in i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static RecyclerScreenBinding2 inflate(@NonNull final LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so addView is never called on this
        // path.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static RecyclerScreenBinding2 inflateWithParent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Always inflates with attach false, so the returned view is this layout's root, as bind
        // needs. The parent is still used for layout params. When attachToParent is true, parent
        // must be non-null, and the view is added before bind runs, so it stays attached even if
        // bind throws.
        final View view = inflater.inflate(2131558438, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}
