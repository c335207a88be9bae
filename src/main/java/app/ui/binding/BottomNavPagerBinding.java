/*
 * Holds typed references to the views of the bottom_nav_pager layout, whose CoordinatorLayout root
 * contains a bottom navigation bar and a ViewPager2. Each inflate overload creates the layout and
 * passes its root to bind. bind looks up each child by id and throws a NullPointerException naming
 * the first id it cannot find. The root is also stored as content, so getRoot and content return
 * the same object.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavPagerBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final BottomNavigationView navigation;

    /**
     * Not a child view: bind fills it with the cast root, so it is the same object that getRoot
     * returns.
     */
    @NonNull
    public final CoordinatorLayout content;

    @NonNull
    public final ViewPager2 pager;

    private BottomNavPagerBinding(@NonNull CoordinatorLayout rootView,
            @NonNull BottomNavigationView navigation, @NonNull CoordinatorLayout content,
            @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.navigation = navigation;
        this.content = content;
        this.pager = pager;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomNavPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params built for a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomNavPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the new root instead of the parent, while parent is
        // still used to build its layout params; attaching is done by hand below. When
        // attachToParent is true, parent must not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.bottom_nav_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomNavPagerBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.navigation;
            BottomNavigationView navigation = (BottomNavigationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.navigation);
            if (navigation == null) {
                break missingId;
            }

            // The root is cast, not looked up. A root of another type throws ClassCastException
            // here rather than reaching the missing-id error.
            CoordinatorLayout content = (CoordinatorLayout) rootView;

            id = R.id.bottom_nav_pager_pager;
            ViewPager2 pager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.bottom_nav_pager_pager);
            if (pager == null) {
                break missingId;
            }

            return new BottomNavPagerBinding(content, navigation, content,
                    pager);
        }
        // Reached only through a break, so id still holds the lookup that failed. For example, a
        // missing pager reports the full resource name of bottom_nav_pager_pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
