/*
 * Connects PrepareActivity's view fields and click methods to views found under a given root view,
 * and undoes it on unbind. The constructor looks up each view by id, casts it where a field needs
 * a specific type, and attaches debouncing click listeners that call the screen's back, fav,
 * podsSetup and start methods. Clickable views are kept in private fields only so unbind can
 * detach their listeners. unbind clears every field on the screen, then the listeners, and may run
 * only once.
 */
package co.lanvevio.lanvevio.ui.prepare_activity;

import com.google.android.material.appbar.AppBarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ui.PodColorTouchInterceptor;
import co.lanvevio.lanvevio.ui.views.LayoutPodColorsView;
import co.lanvevio.lanvevio.ui.views.TabStripDotsView;
import co.lanvevio.lanvevio.ui.views.TopPodView;

public class PrepareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private PrepareActivity target;

  /**
   * Kept only so unbind can remove these click listeners later.
   */
  private View ivFavPictureView;
  private View ivBackPictureView;
  private View ivFavToolbarView;
  private View topPodViewView;
  private View ivBackToolbarView;
  private View ivBackCustomView;
  private View startNowView;
  private View startOnHitView;

  public PrepareActivity_ViewBinding(PrepareActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error thrown when the id is missing from the layout;
    // the cast below fails with a similar message if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_fav_picture, "field 'ivFavPictue' and method 'fav'");
    target.ivFavPictue = Utils.castView(view, R.id.iv_fav_picture, "field 'ivFavPictue'", ImageView.class);
    ivFavPictureView = view;
    // A debouncing listener drops further clicks until the current one has been handled. Rapid
    // double taps therefore do not, for example, open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fav();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_picture, "field 'ivBackPicture' and method 'back'");
    target.ivBackPicture = Utils.castView(view, R.id.iv_back_picture, "field 'ivBackPicture'", ImageView.class);
    ivBackPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fav_toolbar, "field 'ivFavToolbar' and method 'fav'");
    target.ivFavToolbar = Utils.castView(view, R.id.iv_fav_toolbar, "field 'ivFavToolbar'", ImageView.class);
    ivFavToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fav();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_prepare, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.top_pod_view, "field 'topPodView' and method 'podsSetup'");
    target.topPodView = Utils.castView(view, R.id.top_pod_view, "field 'topPodView'", TopPodView.class);
    topPodViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.podsSetup();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "field 'ivBackToolbar' and method 'back'");
    target.ivBackToolbar = Utils.castView(view, R.id.iv_back_toolbar, "field 'ivBackToolbar'", ImageView.class);
    ivBackToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_custom_fixed_position, "field 'ivBackCustom' and method 'back'");
    target.ivBackCustom = Utils.castView(view, R.id.iv_back_custom_fixed_position, "field 'ivBackCustom'", ImageView.class);
    ivBackCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.vpActivity = Utils.findRequiredViewAsType(source, R.id.vp_activity, "field 'vpActivity'", ViewPager.class);
    target.ivCustomActivity = Utils.findRequiredViewAsType(source, R.id.iv_custom_activity_icon, "field 'ivCustomActivity'", ImageView.class);
    target.flCustomActivity = Utils.findRequiredViewAsType(source, R.id.fl_custom_activity_icon, "field 'flCustomActivity'", FrameLayout.class);
    target.tabDots = Utils.findRequiredViewAsType(source, R.id.activity_media_dots, "field 'tabDots'", TabStripDotsView.class);
    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_activity_image, "field 'layoutImage'", FrameLayout.class);
    // A plain View is enough for the go area, since the screen only animates its height, so no
    // cast is made.
    target.layoutGo = Utils.findRequiredView(source, R.id.layout_go, "field 'layoutGo'");
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rv_activity_content, "field 'rvActivity'", RecyclerView.class);
    target.layoutPodColorsView = Utils.findRequiredViewAsType(source, R.id.pod_color_selector, "field 'layoutPodColorsView'", LayoutPodColorsView.class);
    target.mPodColorTouchInterceptor = Utils.findRequiredViewAsType(source, R.id.pod_color_touch_interceptor, "field 'mPodColorTouchInterceptor'", PodColorTouchInterceptor.class);
    // The start buttons have no field on the screen; they are looked up only to attach their click
    // methods.
    view = Utils.findRequiredView(source, R.id.layout_start_now, "method 'startNowBtn'");
    startNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startNowBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_start_on_hit, "method 'startOnHitBtn'");
    startOnHitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startOnHitBtn();
      }
    });
  }

  @Override
  public void unbind() {
    PrepareActivity target = this.target;
    // A second unbind throws, since the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the screen from holding on to views of the unbound layout.
    target.ivFavPictue = null;
    target.ivBackPicture = null;
    target.ivFavToolbar = null;
    target.toolbar = null;
    target.topPodView = null;
    target.ivBackToolbar = null;
    target.ivBackCustom = null;
    target.appBarLayout = null;
    target.vpActivity = null;
    target.ivCustomActivity = null;
    target.flCustomActivity = null;
    target.tabDots = null;
    target.layoutImage = null;
    target.layoutGo = null;
    target.rvActivity = null;
    target.layoutPodColorsView = null;
    target.mPodColorTouchInterceptor = null;

    // Removing the listeners stops these views from calling back into the screen after unbind.
    ivFavPictureView.setOnClickListener(null);
    ivFavPictureView = null;
    ivBackPictureView.setOnClickListener(null);
    ivBackPictureView = null;
    ivFavToolbarView.setOnClickListener(null);
    ivFavToolbarView = null;
    topPodViewView.setOnClickListener(null);
    topPodViewView = null;
    ivBackToolbarView.setOnClickListener(null);
    ivBackToolbarView = null;
    ivBackCustomView.setOnClickListener(null);
    ivBackCustomView = null;
    startNowView.setOnClickListener(null);
    startNowView = null;
    startOnHitView.setOnClickListener(null);
    startOnHitView = null;
  }
}
