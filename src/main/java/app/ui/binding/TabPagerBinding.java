/*
 * Binds the tab_pager layout, a ConstraintLayout root with a TabLayout, an included header and a
 * ViewPager2. inflate creates the layout and bind resolves tabs, the header include and the pager
 * in that order. The header is wrapped in a nested TopPodCardBinding. The first missing id ends
 * binding with a NullPointerException that names it.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TabLayout tabs;

    /**
     * A nested binding built from the view with the panel id, not a view itself.
     */
    @NonNull
    public final TopPodCardBinding header;

    @NonNull
    public final ViewPager2 pager;

    private TabPagerBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabs,
            @NonNull TopPodCardBinding header, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.header = header;
        this.pager = pager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor sized by a container's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the new root. Attaching happens through addView
        // afterwards, which requires a parent when attachToParent is true.
        View root = inflater.inflate(R.layout.tab_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.tabs;
            TabLayout tabs = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tabs);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.panel;
            // The header is an include, found as a View and wrapped as TopPodCardBinding only
            // after its null check.
            View this_is_header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.panel);
            if (this_is_header == null) {
                break missingId;
            }
            TopPodCardBinding binding_this_is_header = TopPodCardBinding.bind(this_is_header);

            // The pager is looked up under viewPager, so an error for it names that id rather than
            // pager.
            id = R.id.viewPager;
            ViewPager2 pager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.viewPager);
            if (pager == null) {
                break missingId;
            }

            // Only the root is cast, after all three lookups; the nested header binding is already
            // built at this point.
            return new TabPagerBinding((ConstraintLayout) rootView, tabs, binding_this_is_header,
                    pager);
        }
        // id names the failed lookup; a missing header, for example, is reported as panel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
