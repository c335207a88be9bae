/*
 * Shows the setup screen for one activity item before it is run. It reads the activity key and a
 * create-mode flag from the launching intent, initialises the view model, and closes itself if
 * that fails or yields no activity. The header shows either a media pager with page dots or, in
 * create mode, a large engine-type icon. A collapsing app bar drives ToolbarScrollListener, which
 * fades a compact toolbar, flips status bar icon contrast and grows the go area once. The view
 * model's settings controller fills the list and calls back here for enum dialogs and the pod
 * colour picker overlay. The start buttons check pod count, then open RunningActivity or offer pod
 * settings.
 */
package co.lanvevio.lanvevio.ui.prepare_activity;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.navigation.ContextNavigationKt;
import androidx.core.view.WindowCompat;
import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.ui.during_activity.RunningActivity;
import co.lanvevio.lanvevio.R;
import avatar.AvatarStrokeStyle;
import co.lanvevio.lanvevio.ble.BleManager;
import app.activity2.ActivityItem;
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting;
import co.lanvevio.lanvevio.tracking.analytics.Analytics;
import co.lanvevio.lanvevio.events.TutorialEvents.ScreenEvent;
import co.lanvevio.lanvevio.events.tutorial.ShowTutorialEvent;
import co.lanvevio.lanvevio.events.TutorialEvents.TutorialEvent;
import co.lanvevio.lanvevio.utils.DimensionUtils;
import co.lanvevio.lanvevio.ui.base.BaseActivity;
import co.lanvevio.lanvevio.ui.dialog.AlertDialogConfig;
import co.lanvevio.lanvevio.ui.dialog.BPAlertDialogFragment;
import co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers.ColorModel;
import co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers.EnumModel;
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ui.EnumSettingsDialogFaragment;
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ui.EnumValuesDialogFragment;
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ui.PodColorTouchInterceptor;
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ui.PodSelectorDialogFragment;
import co.lanvevio.lanvevio.ui.views.LayoutPodColorsView;
import co.lanvevio.lanvevio.ui.views.MediaPagerAdapter;
import co.lanvevio.lanvevio.ui.views.PodColorView;
import co.lanvevio.lanvevio.ui.views.TabStripDotsView;
import co.lanvevio.lanvevio.ui.views.TopPodView;
import co.lanvevio.lanvevio.ui.views.tutorial.ScreenType;
import co.lanvevio.lanvevio.ui.views.tutorial.overlay.TutorialOverlay;
import logging.Logger;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the settings controller's enum-click and colour-selector callback and as the touch
 * interceptor's listener. One press on a pod colour therefore flows through onPodColorTouch and
 * then onTouchStart, onTouchMove and onTouchEnd in this class.
 */
public class PrepareActivity extends BaseActivity implements ColorModel.PodColorTouchHandler, EnumModel.EnumSettingListener,
        PodColorTouchInterceptor.TouchListener {

    @BindView(R.id.toolbar_prepare) Toolbar toolbar;
    @BindView(R.id.top_pod_view) TopPodView topPodView;
    @BindView(R.id.iv_fav_picture) ImageView ivFavPictue;
    @BindView(R.id.iv_fav_toolbar) ImageView ivFavToolbar;
    @BindView(R.id.iv_back_picture) ImageView ivBackPicture;
    @BindView(R.id.iv_back_toolbar) ImageView ivBackToolbar;
    @BindView(R.id.iv_back_custom_fixed_position) ImageView ivBackCustom;
    @BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.vp_activity) ViewPager vpActivity;
    @BindView(R.id.iv_custom_activity_icon) ImageView ivCustomActivity;
    @BindView(R.id.fl_custom_activity_icon) FrameLayout flCustomActivity;
    @BindView(R.id.activity_media_dots) TabStripDotsView tabDots;
    @BindView(R.id.layout_activity_image) FrameLayout layoutImage;
    @BindView(R.id.layout_go) View layoutGo;
    @BindView(R.id.rv_activity_content) RecyclerView rvActivity;
    @BindView(R.id.pod_color_selector) LayoutPodColorsView layoutPodColorsView;
    @BindView(R.id.pod_color_touch_interceptor) PodColorTouchInterceptor mPodColorTouchInterceptor;
    /**
     * Read once from the intent. It picks the header layout, is handed to the settings controller,
     * and becomes the "create" or "prepare" source passed to the running screen.
     */
    private boolean isCreateMode;
    /**
     * Set by requestSelection and invoked with the chosen colour when a colour touch ends. While
     * it is null, a finished touch only hides the picker.
     */
    private ColorModel.PodColorTouchHandler.PodColorSelectionCallback colorCallback;
    /**
     * True only between onResume and onPause, so top pod changes re-enable the view model only
     * while the screen is in the foreground.
     */
    private boolean isResumed = false;

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private PrepareActivityViewModel viewModel;
    /**
     * A new listener per screen instance, so its toolbar and go-animation flags start false until
     * the app bar reports an offset.
     */
    private ToolbarScrollListener scrollListener = new ToolbarScrollListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_legacy);
        // Injection must come before the ViewModelProvider call below, because it fills
        // viewModelFactory. Binding must follow setContentView, because the views are looked up in
        // the inflated layout.
        App.getComponent().inject(this);
        ButterKnife.bind(this);

        //inject view model and set activity key
        this.viewModel = new ViewModelProvider(this, viewModelFactory).get(
                PrepareActivityViewModel.class);

        // Both values come from the intent extras; create mode defaults to false when the flag is
        // absent.
        this.isCreateMode = getIntent().getExtras().getBoolean("is_create_activity", false);
        String activityKey = getIntent().getExtras().getString("activity_key");
        // If the view model cannot initialise for this key, the screen closes. The return skips
        // all view setup on the finishing activity.
        if (!viewModel.init(activityKey, isCreateMode)) {
            finish();
            return;
        }

        // Analytics and the debug log run only when an activity item was loaded.
        if (viewModel.getActivity() != null) {
            Analytics.trackActivityOpened(viewModel.getActivity().getKey());
            Logger.debug("PrepareActivity onCreate for " + viewModel.getActivity().getProperties().getDisplayName());
        }

        final ActivityItem activity = viewModel.getActivity();
        // The same item is read again for setup; without it there is nothing to show, so the
        // screen closes.
        if (activity == null) {
            finish();
            return;
        }

        // picture header views
        if (isCreateMode){
            // In create mode there is no favourite action. A zero width collapses the toolbar
            // favourite slot, which would still take room while merely INVISIBLE.
            ivFavPictue.setVisibility(View.GONE);
            ivFavToolbar.setVisibility(View.INVISIBLE);
            final RelativeLayout.LayoutParams favToolbarParams = (RelativeLayout.LayoutParams) ivFavToolbar.getLayoutParams();
            favToolbarParams.width = 0;
            // The picture and toolbar back buttons are hidden; the fixed-position back button is
            // used instead, over the custom icon frame that replaces the media pager.
            ivBackPicture.setImageResource(R.drawable.icn_back);
            ivBackPicture.setVisibility(View.INVISIBLE);
            ivBackToolbar.setVisibility(View.INVISIBLE);
            ivBackCustom.setVisibility(View.VISIBLE);
            flCustomActivity.setVisibility(View.VISIBLE);
            vpActivity.setVisibility(View.GONE);

            // Picks the large icon for the engine type. Any type not listed keeps whatever image
            // the layout gives.
            switch (activity.getEngineType()){
                case RANDOM:
                    ivCustomActivity.setImageResource(R.drawable.icn_random_l);
                    break;
                case FOCUS:
                    ivCustomActivity.setImageResource(R.drawable.icn_focus_l);
                    break;
                case ALL_AT_ONCE:
                    ivCustomActivity.setImageResource(R.drawable.icn_all_at_once_l);
                    break;
                case HOME_BASE:
                    ivCustomActivity.setImageResource(R.drawable.icn_home_base_l);
                    break;
                case SEQUENCE:
                    ivCustomActivity.setImageResource(R.drawable.icn_sequence_l);
                    break;
            }

        } else {
            // Outside create mode, the custom icon frame and its back button are removed and the
            // media pager is filled.
            flCustomActivity.setVisibility(View.GONE);
            ivBackCustom.setVisibility(View.GONE);
            setupMedia(activity);
        }

        // Before the listener is attached it has seen no offset, so on a fresh screen this takes
        // the expanded branch and sets light status bar icons over the picture.
        if (scrollListener.isToolbarShown()) {
            onCollapsed();
        } else {
            onExpanded();
        }

        // Both observers are tied to this activity's lifecycle. The favourites list drives both
        // favourite icons.
        viewModel.getTopPod().observe(this, pod -> bindTopPod(pod));
        viewModel.getFavorites().observe(this, activityKeys -> updateFavoriteIcon(activityKeys));

        setupActivityList(activity);
        this.initColorTouchInterceptor();

        // Grows the go area to 90 dp over 300 ms. The scroll listener does the same on the first
        // scroll and sets its flag so the growth happens once.
        if (scrollListener.isGoAnimated()) {
            PrepareActivity.ExpandHeightAnimation expandHeightAnimation = new PrepareActivity.ExpandHeightAnimation(layoutGo, DimensionUtils.dpToPx(90.0F));
            expandHeightAnimation.setDuration(300L);
            layoutGo.startAnimation(expandHeightAnimation);
        }
        // Registered after the initial header state is set, so the first offset callback caches
        // the scroll range and then applies any toolbar change.
        this.appBarLayout.addOnOffsetChangedListener(scrollListener);

        if (scrollListener.isToolbarShown()) {
            appBarLayout.setExpanded(false);
            toolbar.setVisibility(View.VISIBLE);
        }

        // if tutorial is shown, we don't want to show the 'connect to pods' dialog
        if (viewModel.shouldShowFavTutorial()) {
            // Waits for layout, because the helper view has no screen position or size before it.
            // The listener removes itself on first call, so the overlay is built only once.
            ivFavPictue.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ivFavPictue.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    View v = findViewById(R.id.v_helper);
                    final int[] loc = new int[2];
                    v.getLocationOnScreen(loc);
                    // The circle target is the helper view's screen bounds. For example, a 48×48
                    // view at (40, 100) gives the rectangle (40, 100, 88, 148).
                    RectF target = new RectF(loc[0], loc[1],
                            loc[0] + v.getMeasuredWidth(), loc[1] + v.getMeasuredHeight());
                    TutorialOverlay tutorial = new TutorialOverlay(
                            TutorialOverlay.TutorialTarget.ADD_TO_FAVORITE,
                            target, TutorialOverlay.TutorialShape.CIRCLE,
                            R.layout.tutorial_layout_add_favs, false);
                    if (tutorial.shouldShow()) {
                        EventBus.getDefault().post(new ShowTutorialEvent(tutorial));
                    }
                }
            });
        }

        // The no-pods prompt is skipped while the favourite tutorial is pending, so the two never
        // stack.
        if (viewModel.shouldShowNoPodsDialog() && !viewModel.shouldShowFavTutorial()) {
            showNoPodsDialog();
        }
    }

    private void bindTopPod(BleManager.BlePod pod) {
        topPodView.bindPod(pod);
    }

    /**
     * A null list counts as not a favourite. Both the picture and toolbar icons are always set
     * together.
     */
    private void updateFavoriteIcon(List<String> activityKeys) {
        if (activityKeys != null && activityKeys.contains(viewModel.getActivityKey())) {
            ivFavPictue.setImageResource(R.drawable.icn_fav_on);
            ivFavToolbar.setImageResource(R.drawable.icn_fav_on);
        } else {
            ivFavPictue.setImageResource(R.drawable.icn_fav_off);
            ivFavToolbar.setImageResource(R.drawable.icn_fav_off);
        }
    }

    /**
     * The left button ("yes") opens pod settings; the other button and dismissal do nothing.
     */
    private void showNoPodsDialog() {
        BPAlertDialogFragment alert = BPAlertDialogFragment.newInstance(
                new AlertDialogConfig(
                        getResources().getString(R.string.available_pods),
                        getResources().getString(R.string.connect_to_pods_msg),
                        getResources().getString(R.string.yes),
                        getResources().getString(R.string.no))
        );
        alert.setButtonListener(new BPAlertDialogFragment.ButtonListener() {
            @Override
            public void onLeftButton() {
                openPodSettings();
            }
            @Override
            public void onRightButton() {}
            @Override
            public void onDismissed() {}
        });
        alert.show(getSupportFragmentManager(), "no_pods_dialog");
        // Tells the view model the prompt has been shown, right after it is displayed.
        viewModel.markNoPodsDialogShown();
        Logger.debug("%s not enough pods to play this activity dialog", "PrepareActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the screen type so tutorial events for ACTIVITY_SETTINGS are routed to this
        // screen, and re-enables the view model on every return to the foreground.
        isResumed = true;
        EventBus.getDefault().post(new ScreenEvent(ScreenType.ACTIVITY_SETTINGS));
        viewModel.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Clearing isResumed first stops top pod updates from re-enabling the view model while
        // paused.
        viewModel.pause();
    }

    @Override
    public void onDestroy() {
        if (viewModel.getActivity() != null) {
            Logger.debug("PrepareActivity onDestroy for " + viewModel.getActivity().getProperties().getDisplayName());
        }
        super.onDestroy();
    }

    /**
     * The list content comes entirely from the view model's settings controller. This screen only
     * supplies the layout manager and registers itself for enum clicks and colour selection before
     * handing over the activity item.
     */
    private void setupActivityList(final ActivityItem activity) {
        // Use a linear layout manager
        rvActivity.setHasFixedSize(false);
        rvActivity.setLayoutManager(new LinearLayoutManager(this));

        rvActivity.setAdapter(viewModel.getSettingsController().getAdapter());
        viewModel.getSettingsController().setEnumClickInterface(this);
        viewModel.getSettingsController().setColorSelectorOperator(this);
        viewModel.getSettingsController().setActivity(activity, isCreateMode);

        // A second observer on the top pod. Each change both rebinds the pod view and, while
        // resumed, re-enables the view model.
        viewModel.getTopPod().observe(this, pod -> restartIfResumed(pod));
    }

    private void restartIfResumed(BleManager.BlePod pod) {
        if (isResumed) {
            viewModel.setEnabled(true);
        }
    }

    private void initColorTouchInterceptor() {
        this.mPodColorTouchInterceptor.setTouchInterceptorListener(this);
    }

    /**
     * The pager height is two thirds of the screen width. For example, a width of 1080 px gives
     * (int)(1080 × 0.6666667) = 720 px. If the screen size is unknown, the layout height is left
     * as is.
     */
    private void setupMedia(ActivityItem activity) {
        Point size = DimensionUtils.getScreenSize(this);
        if (size != null) { //set view pager height
            FrameLayout.LayoutParams vpParams = (FrameLayout.LayoutParams) vpActivity.getLayoutParams();
            vpParams.height = (int) (size.x * 0.6666667F);
            vpActivity.setLayoutParams(vpParams);
        }
        // Media View Pager
        MediaPagerAdapter adapter = new MediaPagerAdapter(this, activity.getProperties().getMedia(), null, false);
        vpActivity.setAdapter(adapter);
        // There is one dot per media item, and the first is selected to match the pager's starting
        // page. A single item hides the dots, since there is nothing to page.
        tabDots.initDots(activity.getProperties().getMedia().size(), R.drawable.oval_white, R.drawable.oval_disabled_opacity);
        tabDots.setSelection(0);

        if (activity.getProperties().getMedia().size() == 1) {
            tabDots.setVisibility(View.GONE);
        } else {
            tabDots.setVisibility(View.VISIBLE);
        }

        // Keeps the dots in step with the page the user swipes to.
        TabDotsPageListener listener = new PrepareActivity.TabDotsPageListener();
        listener.setDots(tabDots);
        vpActivity.addOnPageChangeListener(listener);
    }

    /**
     * All three back buttons simply close the screen, whichever header layout is showing.
     */
    @OnClick({R.id.iv_back_custom_fixed_position, R.id.iv_back_picture, R.id.iv_back_toolbar})
    void back() {
        finish();
    }

    @OnClick(R.id.top_pod_view)
    void podsSetup() {
        openPodSettings();
    }

    /**
     * Removing a favourite needs a confirmation whose left button ("yes") toggles it. Adding a
     * favourite, or any tap when the list is null, toggles at once.
     */
    @OnClick({R.id.iv_fav_picture, R.id.iv_fav_toolbar})
    void fav() {
        List<String> favorites = viewModel.getFavorites().getValue();
        if (favorites != null && favorites.contains(viewModel.getActivity().getKey())) {
            // in case it's already a favorite, show dialog
            BPAlertDialogFragment alert = BPAlertDialogFragment.newInstance(
                    new AlertDialogConfig(
                            getString(R.string.remove_favorite_dialog_headline),
                            getString(R.string.remove_favorite_dialog_body),
                            getString(R.string.yes),
                            getString(R.string.no))
            );
            alert.setButtonListener(new BPAlertDialogFragment.ButtonListener() {
                @Override
                public void onLeftButton() {
                    viewModel.toggleFavorite();
                }

                @Override
                public void onRightButton() {
                }

                @Override
                public void onDismissed() {
                }
            });
            alert.show(getSupportFragmentManager(), "remove_favorite_dialog");
        } else {
            viewModel.toggleFavorite();
        }
    }

    /**
     * Starts immediately (start-on-hit false) when enough pods are available, then records the
     * start and selection analytics. Otherwise it shows a prompt whose left button opens pod
     * settings.
     */
    @OnClick(R.id.layout_start_now)
    void startNowBtn() {
        if (viewModel.hasEnoughPods()) {
            launchActivity(viewModel.getActivityKey(), isCreateMode, false);
            Analytics.trackActivityStarted(viewModel.getActivity(), isCreateMode);
            Analytics.trackActivitySelected(viewModel.getActivity());
        }
        else {
            BPAlertDialogFragment alert = BPAlertDialogFragment.newInstance(
                    new AlertDialogConfig(
                            getResources().getString(R.string.ooops),
                            getResources().getString(R.string.not_enough_pods_msg),
                            getResources().getString(R.string.pod_settings),
                            getResources().getString(R.string.got_it_caps))
            );
            alert.setButtonListener(new BPAlertDialogFragment.ButtonListener() {
                @Override
                public void onLeftButton() {
                    openPodSettings();
                }
                @Override
                public void onRightButton() {}
                @Override
                public void onDismissed() {}
            });
            alert.show(getSupportFragmentManager(), "no_pods_dialog");
            Logger.debug("%s not enough pods to play this activity dialog", "PrepareActivity");
        }
    }

    /**
     * Same as the start-now button, except the running screen is told to wait for a hit
     * (start-on-hit true).
     */
    @OnClick(R.id.layout_start_on_hit)
    void startOnHitBtn() {
        if (viewModel.hasEnoughPods()) {
            launchActivity(viewModel.getActivityKey(), isCreateMode, true);
            Analytics.trackActivityStarted(viewModel.getActivity(), isCreateMode);
            Analytics.trackActivitySelected(viewModel.getActivity());
        }
        else {
            BPAlertDialogFragment alert = BPAlertDialogFragment.newInstance(
                    new AlertDialogConfig(
                            getResources().getString(R.string.ooops),
                            getResources().getString(R.string.not_enough_pods_msg),
                            getResources().getString(R.string.pod_settings),
                            getResources().getString(R.string.got_it_caps))
            );
            alert.setButtonListener(new BPAlertDialogFragment.ButtonListener() {
                @Override
                public void onLeftButton() {
                    openPodSettings();
                }
                @Override
                public void onRightButton() {}
                @Override
                public void onDismissed() {}
            });
            alert.show(getSupportFragmentManager(), "no_pods_dialog");
            Logger.debug("%s not enough pods to play this activity dialog", "PrepareActivity");
        }
    }

    /**
     * Watches the app bar offset, which is 0 when fully expanded and reaches minus the total
     * scroll range when fully collapsed. It keeps two flags that onCreate also reads.
     */
    private class ToolbarScrollListener implements AppBarLayout.OnOffsetChangedListener {

        boolean toolbarShown = false;
        boolean goAnimated = false;

        /**
         * -1 marks "not yet read". The range is cached on the first callback and never refreshed
         * afterwards.
         */
        int totalScrollRange = -1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (totalScrollRange == -1) {
                totalScrollRange = appBarLayout.getTotalScrollRange();
            }

            // The first scroll of more than 1 px (offset below -1) grows the go area to 90 dp.
            // goAnimated keeps that from repeating.
            if (verticalOffset < -1 && !goAnimated) {
                PrepareActivity.ExpandHeightAnimation expandHeightAnimation = new PrepareActivity.ExpandHeightAnimation(layoutGo, DimensionUtils.dpToPx(90.0F));
                expandHeightAnimation.setDuration(300L);
                layoutGo.startAnimation(expandHeightAnimation);
                goAnimated = true;
            }

            // The bar is fully collapsed when range plus offset is 0, for example a range of 600
            // and an offset of -600. The toolbarShown checks make the fade and status bar change
            // run only when the state actually crosses that point.
            if(totalScrollRange + verticalOffset == 0) {
                if (!toolbarShown) {
                    animateView(toolbar, true);
                    toolbarShown = true;

                    onCollapsed();
                }
            } else {
                if (toolbarShown) {
                    animateView(toolbar, false);
                    toolbarShown = false;

                    onExpanded();
                }
            }
        }

        boolean isToolbarShown() {
            return toolbarShown;
        }

        boolean isGoAnimated() {
            return goAnimated;
        }
    }

    /**
     * Grows or shrinks a view's layout height from its height at construction to a target. A view
     * not yet laid out reports height 0 and so starts from 0.
     */
    public static class ExpandHeightAnimation extends Animation {

        View view;
        final int targetHeight, startHeight;

        ExpandHeightAnimation(View view, int targetHeight) {
            this.view = view;
            this.targetHeight = targetHeight;
            this.startHeight = view.getHeight();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation between start and target. For example, from 0 to 270 at
            // interpolated time 0.5 gives 135.
            int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            view.getLayoutParams().height = newHeight;
            // Changing the layout params alone does not resize the view; a new layout pass is
            // needed on each frame.
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Tells the animation framework that this animation changes the view's bounds, not just
         * how it is drawn.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Fades the view in or out. The final visibility is applied only when the fade ends, and
     * INVISIBLE keeps the view's space in the layout.
     */
    private void animateView(final View view, final boolean visible) {
        Animation animation;
        if (visible) {
            animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fadein);
        } else {
            animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fadeout);
        }
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * A setting whose type string is "podSelector" opens the pod selector dialog; any other
     * setting opens the enum values dialog. The flag chosen here is later passed to the view
     * model's setEnabled when the dialog is dismissed.
     */
    @Override
    public void onSettingClicked(final EnumSetting setting) {
        EnumSettingsDialogFaragment dialogFaragment;
        boolean applySettings;
        if (setting.getType().getStringType().equals("podSelector")){
            dialogFaragment = new PodSelectorDialogFragment();
            applySettings = true;
        } else {
            dialogFaragment = new EnumValuesDialogFragment();
            applySettings = false;
        }
        dialogFaragment.setSettings(setting, viewModel.getActivity().getKey());
        final boolean finalApplySettings = applySettings;
        final PrepareActivity activity = this;
        // show throws IllegalStateException when the fragment manager cannot commit, for example
        // after state is saved. The error is logged, and the dismiss listener is set only when
        // show succeeded.
        try {
            dialogFaragment.show(getSupportFragmentManager(), "enumDialog");
            dialogFaragment.setDismissListener(s -> activity.applyEnumSetting(finalApplySettings, s));
        } catch (IllegalStateException e) {
            Logger.error(e,"IllegalStateException for EnumValuesDialogFragment show, aborting");
        }
    }

    /**
     * Passes true to setEnabled after a pod selector dialog closes, and false after an enum values
     * dialog closes.
     */
    private void applyEnumSetting(boolean applySettings, final EnumSetting setting) {
        viewModel.setEnabled(applySettings);
    }

    /**
     * Offers the random choice only when the touched colour allows it, then routes the rest of the
     * gesture to the interceptor and places the picker next to the touched view.
     */
    @Override
    public void onPodColorTouch(PodColorView podColorView, MotionEvent event, boolean isRandom) {
        layoutPodColorsView.setRandomVisible(isRandom);
        this.mPodColorTouchInterceptor.startIntercepting();
        layoutPodColorsView.positionNear(podColorView, 2);
    }

    /**
     * Only the latest callback is kept; a new request replaces the one before.
     */
    @Override
    public void requestSelection(PodColorSelectionCallback callback) {
        this.colorCallback = callback;
    }

    @Override
    public void onTouchStart(MotionEvent event) {
        // The picker stays hidden until the intercepted gesture actually starts.
        if (this.layoutPodColorsView.getVisibility() != View.VISIBLE) {
            this.layoutPodColorsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        // Lets the picker highlight the colour under the finger as it moves.
        this.layoutPodColorsView.setCurrentHoverPosition(event);
    }

    @Override
    public void onTouchEnd(MotionEvent event) {
        // The colour is taken where the finger lifts. The picker is hidden whether or not a
        // callback is waiting.
        AvatarStrokeStyle selectedColor = this.layoutPodColorsView.getColorAt(event);
        if (this.colorCallback != null) {
            this.colorCallback.onPodColorSelected(selectedColor);
        }
        this.layoutPodColorsView.setVisibility(View.GONE);
    }

    @Override
    public void onTouchCancel(MotionEvent event) {
        // A cancelled gesture hides the picker without reporting any colour.
        this.layoutPodColorsView.setVisibility(View.GONE);
    }

    /**
     * Static, so it holds no reference to the screen. The dots must be set before the listener is
     * added to the pager, because page changes call straight into them.
     */
    private static class TabDotsPageListener implements ViewPager.OnPageChangeListener {
        private TabStripDotsView tabDots;

        TabDotsPageListener() {
        }

        @Override
        public void onPageSelected(int position) {
            tabDots.setSelection(position);
        }

        void setDots(TabStripDotsView tabDots) {
            this.tabDots = tabDots;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Only ACTIVITY_SETTINGS events are handled; events for other screens fall through the switch
     * untouched.
     */
    @Subscribe
    public void onShowTutorialEvent(TutorialEvent event) {
        // split by screen
        switch (event.screenType) {
            case ACTIVITY_SETTINGS:
                showTutorial(event.screenType, event.extra);
                break;
        }
    }

    private void showTutorial(ScreenType screenType, TutorialOverlay tutorial) {
        // The overlay is posted on only when the event carries one and the overlay itself reports
        // it is due.
        if (tutorial != null && tutorial.shouldShow()) {
            EventBus.getDefault().post(new ShowTutorialEvent(tutorial));
        }
    }

    /** The compact toolbar is up: dark status bar icons over it. */
    private void onCollapsed() {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
    }

    /** The media picture is up: light status bar icons over it. */
    private void onExpanded() {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
    }

    private void openPodSettings() {
        // Shared by the top pod tap and all three prompts that offer pod settings.
        ContextNavigationKt.openPodSettings(this);
    }

    /** Opens the running screen for the activity the view model made ready to go. */
    private void launchActivity(String activityKey, boolean isCreateMode, boolean startOnHit) {
        // The running screen receives the key, the item's type, the start-on-hit choice, and
        // "create" or "prepare" as its source.
        startActivity(new Intent(this, RunningActivity.class)
                .putExtra("activity_key", activityKey)
                .putExtra("key_type", viewModel.getActivity().getType())
                .putExtra("key_start_on_hit", startOnHit)
                .putExtra("source", isCreateMode ? "create" : "prepare"));
    }
}
