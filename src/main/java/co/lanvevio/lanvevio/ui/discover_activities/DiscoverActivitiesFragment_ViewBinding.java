package co.lanvevio.lanvevio.ui.discover_activities;

import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.TopPodView;

/**
 * Binds views and click handlers for DiscoverActivitiesFragment; a missing required view fails at
 * bind time.
 */
public class DiscoverActivitiesFragment_ViewBinding implements Unbinder {
  private DiscoverActivitiesFragment target;

  /**
   * Clicked views are kept so unbind can detach their listeners.
   */
  private View viewTopPod;

  private View viewSearchUnfocused;

  private View viewClose;

  public DiscoverActivitiesFragment_ViewBinding(final DiscoverActivitiesFragment target,
      View source) {
    this.target = target;

    View view;
    target.layoutToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'layoutToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.top_pod_view, "field 'topPodView' and method 'podsSetup'");
    target.topPodView = Utils.castView(view, R.id.top_pod_view, "field 'topPodView'", TopPodView.class);
    viewTopPod = view;
    // The debouncing listener drops rapid repeat taps, so the pods setup screen does not open
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.podsSetup();
      }
    });
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", TextView.class);
    target.toolbarSearchLayout = Utils.findRequiredView(source, R.id.layout_search, "field 'toolbarSearchLayout'");
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_unfocused, "field 'searchUnfocused' and method 'openSearch'");
    target.searchUnfocused = view;
    viewSearchUnfocused = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSearch();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.rvActivities = Utils.findRequiredViewAsType(source, R.id.rv_activities_list, "field 'rvActivities'", RecyclerView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rv_activity_filters, "field 'rvFilters'", RecyclerView.class);
    target.ivPodAnimation = Utils.findRequiredViewAsType(source, R.id.iv_pod_animation, "field 'ivPodAnimation'", ImageView.class);
    target.layoutNoFiltered = Utils.findRequiredView(source, R.id.layout_no_filtered, "field 'layoutNoFiltered'");
    // iv_close has no field; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeSearch'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSearch();
      }
    });
  }

  /**
   * Can run only once; a second call throws. Fields are nulled so the fragment does not hold
   * destroyed views, which animation callbacks check for.
   */
  @Override
  public void unbind() {
    DiscoverActivitiesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutToolbar = null;
    target.topPodView = null;
    target.tvToolbar = null;
    target.toolbarSearchLayout = null;
    target.etSearch = null;
    target.searchUnfocused = null;
    target.appBarLayout = null;
    target.rvActivities = null;
    target.rvFilters = null;
    target.ivPodAnimation = null;
    target.layoutNoFiltered = null;

    // Listeners are detached because they capture target and would keep the fragment alive.
    viewTopPod.setOnClickListener(null);
    viewTopPod = null;
    viewSearchUnfocused.setOnClickListener(null);
    viewSearchUnfocused = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
