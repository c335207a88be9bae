package co.lanvevio.lanvevio.ui.discover_activities;

import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.TopPodView;

/**
 * Binds views for FavoriteActivitiesFragment; only the top pod has a click handler.
 */
public class FavoriteActivitiesFragment_ViewBinding implements Unbinder {
  private FavoriteActivitiesFragment target;

  private View viewTopPod;

  public FavoriteActivitiesFragment_ViewBinding(final FavoriteActivitiesFragment target,
      View source) {
    this.target = target;

    View view;
    target.layoutToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'layoutToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.top_pod_view, "field 'topPodView' and method 'podsSetup'");
    target.topPodView = Utils.castView(view, R.id.top_pod_view, "field 'topPodView'", TopPodView.class);
    viewTopPod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.podsSetup();
      }
    });
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", TextView.class);
    // et_search and iv_search_focused are bound as plain Views, only so they can be hidden.
    target.etSearch = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.ivSearch = Utils.findRequiredView(source, R.id.iv_search_focused, "field 'ivSearch'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.rvActivities = Utils.findRequiredViewAsType(source, R.id.rv_activities_list, "field 'rvActivities'", RecyclerView.class);
    target.layoutNoFav = Utils.findRequiredView(source, R.id.layout_no_fav, "field 'layoutNoFav'");
  }

  /**
   * Can run only once; a second call throws. It nulls the view fields and the top pod listener.
   */
  @Override
  public void unbind() {
    FavoriteActivitiesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutToolbar = null;
    target.topPodView = null;
    target.tvToolbar = null;
    target.etSearch = null;
    target.ivSearch = null;
    target.appBarLayout = null;
    target.rvActivities = null;
    target.layoutNoFav = null;

    // The listener captures target, so it is cleared to release the fragment.
    viewTopPod.setOnClickListener(null);
    viewTopPod = null;
  }
}
