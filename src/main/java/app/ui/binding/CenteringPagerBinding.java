/*
 * Gives typed access to the centering_pager layout, whose ConstraintLayout root holds a ViewPager
 * and a CenteringTabLayout. inflate builds the layout and hands the root to bind. bind resolves
 * pager and then tabs by id. The first one that is missing ends the lookup with a
 * NullPointerException carrying that id's resource name.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import co.lanvevio.lanvevio.ui.views.CenteringTabLayout;

public final class CenteringPagerBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final CenteringTabLayout tabs;

    private CenteringPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager pager,
            @NonNull CenteringTabLayout tabs) {
        this.rootView = rootView;
        this.pager = pager;
        this.tabs = tabs;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CenteringPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CenteringPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the returned view as the new root while parent
        // still supplies layout params. The manual addView then needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.centering_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CenteringPagerBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.pager;
            ViewPager pager = (ViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.pager);
            if (pager == null) {
                break missingId;
            }

            // Tabs are checked only after pager was found, so when both are missing the error
            // names pager.
            id = R.id.centering_pager_tabs;
            CenteringTabLayout tabs = (CenteringTabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.centering_pager_tabs);
            if (tabs == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a missing child is reported
            // before a wrong root type would be.
            return new CenteringPagerBinding((ConstraintLayout) rootView, pager, tabs);
        }
        // id holds whichever lookup broke out of the block, so the message names exactly one
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
