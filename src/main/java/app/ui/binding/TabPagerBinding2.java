/*
 * Binds the tab_pager_2 layout: a LinearLayout root holding a TabLayout, an included panel bound
 * through PodPanelBinding, and a ViewPager2. bind looks up the three ids in order, wraps the panel
 * once found, and throws a NullPointerException naming the first id whose lookup returns null.
 * inflate creates the layout detached, optionally attaches it, and calls bind; the binding itself
 * does not connect the tabs to the pager.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import support.ViewFinder;

public final class TabPagerBinding2 {

    private final LinearLayout rootView;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    /**
     * The panel binding passed here is stored as headerInclude, declared at the end of the class.
     */
    private TabPagerBinding2(LinearLayout rootView, TabLayout tabLayout, PodPanelBinding podPanel, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        headerInclude = podPanel;
        this.viewPager = viewPager;
    }

    /**
     * The LinearLayout cast happens only when the object is built, after all three lookups
     * succeed.
     */
    public static TabPagerBinding2 bind(View view) {
        int id;
        id = R.id.tabs;
        TabLayout tabLayout = ViewFinder.findChildViewById(view, R.id.tabs);
        if (tabLayout != null) {
            id = R.id.panel;
            // The included view with id panel is fetched as a View; PodPanelBinding.bind then runs
            // on it, and any failure inside it propagates before viewPager is looked up.
            View podPanel = ViewFinder.findChildViewById(view, R.id.panel);
            if (podPanel != null) {
                PodPanelBinding podPanelBinding = PodPanelBinding.bind(podPanel);
                id = R.id.viewPager;
                ViewPager2 viewPager = ViewFinder.findChildViewById(view, R.id.viewPager);
                if (viewPager != null) {
                    // Reached only when the tabs, panel and pager were all found.
                    return new TabPagerBinding2((LinearLayout) view, tabLayout, podPanelBinding, viewPager);
                }
            }
        }
        String nameResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(nameResourceName));
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root gets no layout params from a container at inflation time.
     */
    public static TabPagerBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TabPagerBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.tab_pager_2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Holds the PodPanelBinding built from the view with id panel.
     */
    public final PodPanelBinding headerInclude;
}
