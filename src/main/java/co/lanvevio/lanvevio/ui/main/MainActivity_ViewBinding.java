/*
 * Wires the main screen's layout to MainActivity. The constructor finds the view pager, four tab
 * labels and four tab icons in the source view, stores them in the activity's fields, and gives
 * each label and icon a click listener. Each label and its matching icon call the same activity
 * method, so discover, create, favorite and more can each be reached from two views. The binding
 * keeps its own references to the eight clickable views so that unbind can detach their listeners
 * later. unbind may run only once, and afterwards all of the activity's bound view fields are
 * null.
 */
package co.lanvevio.lanvevio.ui.main;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each of these eight fields holds one clickable view only so unbind can remove its listener.
   * The activity's own fields are cleared separately.
   */
  private View viewIvDiscover;

  private View viewIvCreate;

  private View viewTvDiscover;

  private View viewIvFavorite;

  private View viewTvCreate;

  private View viewTvFavorite;

  private View viewIvMore;

  private View viewTvMore;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The view pager only gets a field and no click listener, so it is looked up and cast in one
    // step. A missing or wrongly typed view makes the lookup throw, and the message names the
    // field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_bottom_tabs, "field 'mViewPager'", ViewPager.class);
    // The description text ends up only in the exception message if this ID is not in the layout.
    // It names both the field and the method that depend on the view.
    view = Utils.findRequiredView(source, R.id.tv_action_discover, "field 'tvDiscover' and method 'discover'");
    target.tvDiscover = Utils.castView(view, R.id.tv_action_discover, "field 'tvDiscover'", TextView.class);
    viewTvDiscover = view;
    // The debouncing listener drops a tap that arrives before the previous click has been handled,
    // so a quick double tap runs discover only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.discover();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action_create, "field 'tvCreate' and method 'create'");
    target.tvCreate = Utils.castView(view, R.id.tv_action_create, "field 'tvCreate'", TextView.class);
    viewTvCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.create();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action_fav, "field 'tvFavorite' and method 'favorite'");
    target.tvFavorite = Utils.castView(view, R.id.tv_action_fav, "field 'tvFavorite'", TextView.class);
    viewTvFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action_more, "field 'tvMore' and method 'more'");
    target.tvMore = Utils.castView(view, R.id.tv_action_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
    // Icons are wired after the labels but to the same four methods. Tapping the discover icon
    // behaves exactly like tapping the discover label.
    view = Utils.findRequiredView(source, R.id.iv_discover, "field 'ivDiscover' and method 'discover'");
    target.ivDiscover = Utils.castView(view, R.id.iv_discover, "field 'ivDiscover'", ImageView.class);
    viewIvDiscover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.discover();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create, "field 'ivCreate' and method 'create'");
    target.ivCreate = Utils.castView(view, R.id.iv_create, "field 'ivCreate'", ImageView.class);
    viewIvCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.create();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'ivFavorite' and method 'favorite'");
    target.ivFavorite = Utils.castView(view, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
    viewIvFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'more'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // this.target is set to null just below, so a second unbind call finds null here and fails
    // rather than touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the destroyed layout. Any later use of
    // these fields in the activity will see null.
    target.mViewPager = null;
    target.tvDiscover = null;
    target.tvCreate = null;
    target.tvFavorite = null;
    target.tvMore = null;
    target.ivDiscover = null;
    target.ivCreate = null;
    target.ivFavorite = null;
    target.ivMore = null;

    // Removing each listener breaks the link from the view back to the activity, because every
    // anonymous listener captures target.
    viewTvDiscover.setOnClickListener(null);
    viewTvDiscover = null;
    viewTvCreate.setOnClickListener(null);
    viewTvCreate = null;
    viewTvFavorite.setOnClickListener(null);
    viewTvFavorite = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewIvDiscover.setOnClickListener(null);
    viewIvDiscover = null;
    viewIvCreate.setOnClickListener(null);
    viewIvCreate = null;
    viewIvFavorite.setOnClickListener(null);
    viewIvFavorite = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
  }
}
