package co.lanvevio.lanvevio.ui.discover_activities;

import android.animation.Animator;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ble.BleManager.BlePod;
import co.lanvevio.lanvevio.events.tutorial.ShowTutorialEvent;
import co.lanvevio.lanvevio.model.Activity;
import co.lanvevio.lanvevio.model.ActivityFilter;
import co.lanvevio.lanvevio.tracking.analytics.Analytics;
import co.lanvevio.lanvevio.ui.base.BaseFragment;
import co.lanvevio.lanvevio.ui.dialog.AlertDialogConfig;
import co.lanvevio.lanvevio.ui.dialog.BPAlertDialogFragment;
import co.lanvevio.lanvevio.ui.discover_activities.filters.FilterElementsDialogFragment;
import co.lanvevio.lanvevio.ui.discover_activities.filters.FiltersController;
import co.lanvevio.lanvevio.ui.views.TopPodView;
import co.lanvevio.lanvevio.ui.views.cache.CacheDirectory;
import co.lanvevio.lanvevio.ui.views.tutorial.overlay.TutorialOverlay;
import co.lanvevio.lanvevio.utils.DimensionUtils;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * Lists activities with filter chips and search, and shows the top pod; the filter bar stays
 * hidden behind a loading animation until the first activities or filters arrive.
 */
public class DiscoverActivitiesFragment extends BaseFragment
        implements ActivitiesListController.ActivityClickListener {

    private ActivitiesViewModel activitiesViewModel;

    /**
     * Tracks whether search is open across view recreation, so onCreateView can restore the bar
     * without stealing focus.
     */
    private boolean searchOpened;

    FiltersController filtersController;

    ActivitiesListController activitiesListController;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.toolbar)
    Toolbar layoutToolbar;

    @BindView(R.id.top_pod_view)
    TopPodView topPodView;

    @BindView(R.id.tv_toolbar)
    TextView tvToolbar;

    @BindView(R.id.layout_search)
    View toolbarSearchLayout;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.iv_search_unfocused)
    View searchUnfocused;

    @BindView(R.id.rv_activities_list)
    RecyclerView rvActivities;

    @BindView(R.id.rv_activity_filters)
    RecyclerView rvFilters;

    @BindView(R.id.iv_pod_animation)
    ImageView ivPodAnimation;

    @BindView(R.id.layout_no_filtered)
    View layoutNoFiltered;

    public DiscoverActivitiesFragment() {
        searchOpened = false;
    }

    public static DiscoverActivitiesFragment newInstance() {

        Bundle args = new Bundle();

        DiscoverActivitiesFragment fragment = new DiscoverActivitiesFragment();
        // Arguments are set before the fragment is attached, so they survive recreation.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list controller is created before injection because only the ViewModel depends on
        // the injected factory.
        activitiesListController = new ActivitiesListController(this);
        App.getComponent().inject(this);
        activitiesViewModel = new ViewModelProvider(this, viewModelFactory).get(ActivitiesViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_activities, container, false);
        ButterKnife.bind(this, view);
        tvToolbar.setText(R.string.lanvevio_activities);
        showLoadingAnimation();
        // Gives the toolbar a 4dp shadow only when the app bar is fully collapsed; isCollapsed
        // makes each state change set elevation once.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isCollapsed = false;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first offset callback, once layout has measured
                // it; -1 means not yet read.
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                // Offsets run from 0 down to -totalScrollRange, so with a range of 200 an offset
                // of -200 means fully collapsed.
                if (totalScrollRange + verticalOffset == 0) {
                    if (!isCollapsed) {
                        isCollapsed = true;
                        layoutToolbar.setElevation(DimensionUtils.dpToPx(4));
                    }
                } else {
                    if (isCollapsed) {
                        isCollapsed = false;
                        layoutToolbar.setElevation(0);
                    }
                }
            }
        });

        // Reopening passes false so the restored search bar does not request focus or show the
        // keyboard.
        if (searchOpened)
            animateSearchOpen(false);
        else
            closeSearchBar();

        if (activitiesViewModel.isDiscoverEnabled()) {
            // Waits for the first layout pass so the top pod's first child has a measured size and
            // a position on screen.
            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the tutorial check runs for only one layout pass.
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Skipped when the fragment is no longer attached.
                            if (getActivity() == null)
                                return;
                            int[] locationOfViewInWindow = new int[2];
                            topPodView.getChildAt(0).getLocationOnScreen(locationOfViewInWindow);
                            // The rectangle is in screen coordinates, from the child's top-left
                            // corner plus its measured width and height.
                            RectF rect = new RectF(locationOfViewInWindow[0], locationOfViewInWindow[1],
                                    locationOfViewInWindow[0] + (topPodView.getChildAt(
                                            0).getMeasuredWidth()), locationOfViewInWindow[1] + (topPodView
                                            .getChildAt(0)
                                            .getMeasuredHeight()));
                            final TutorialOverlay tutorialOverlay =
                                    new TutorialOverlay(TutorialOverlay.TutorialTarget.TOP_POD,
                                            rect, TutorialOverlay.TutorialShape.CIRCLE,
                                            R.layout.tutorial_layout_top_pod, false);
                            // shouldShow decides whether this tutorial is still pending; otherwise
                            // no event is posted.
                            if (tutorialOverlay.shouldShow()) {
                                EventBus.getDefault().post(new ShowTutorialEvent(tutorialOverlay));
                            }
                        }
                    });
        }

        // The objects built from here to the return are not kept in any field or used later in
        // this method.
        ExoPlayerFactory.newSimpleInstance(getContext(), new com.google.android.exoplayer2.trackselection.DefaultTrackSelector()).release();

        OkHttpClient client = new OkHttpClient();
        com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
                dataSourceFactory =
                new com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory(client, Util.getUserAgent(getContext(), "ExampleApp"),
                        new DefaultBandwidthMeter());
        com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory cacheDataSourceFactory =
                new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(CacheDirectory
                        .getDirectory(getContext()), dataSourceFactory,
                        2);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupActivitiesList();
        setupFilters();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers use the view lifecycle owner, so they stop when the view is
        // destroyed.
        activitiesViewModel.getPods().observe(getViewLifecycleOwner(), pod -> this.updateTopPod(pod));
    }

    private void updateTopPod(BlePod pod) {
        topPodView.bindPod(pod);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the current pod value on resume because the observer may have missed changes
        // while the fragment was paused.
        topPodView.bindPod(activitiesViewModel.getPods().getValue());
    }

    private void setupFilters() {
        filtersController = new FiltersController(filterElement -> showFilterDialog(filterElement));
        // Orientation 0 makes the filter chips scroll horizontally.
        rvFilters.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        rvFilters.setHasFixedSize(true);
        rvFilters.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds right spacing after every chip except the last, so the row has no trailing
                // gap.
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = getResources().getDimensionPixelSize(R.dimen
                            .activity_filters_horizontal_rv_items_margin);
                }
            }
        });
        rvFilters.setAdapter(filtersController.getAdapter());
        activitiesViewModel.getFilters().observe(getViewLifecycleOwner(), filters -> onFiltersLoaded(filters));
    }

    private void showFilterDialog(ActivityFilter filter) {
        FilterElementsDialogFragment filterElementsDialogFragment =
                new FilterElementsDialogFragment();
        filterElementsDialogFragment.setFilter(filter);
        filterElementsDialogFragment.show(getParentFragmentManager(), "dialog");
        // The dismiss listener is set after show() is called; it refreshes the chip list and
        // re-applies the filters.
        filterElementsDialogFragment
                .setDismissListener(() -> refreshActivities());
    }

    private void refreshActivities() {
        filtersController.requestModelBuild();
        activitiesViewModel.applyFilters();
    }

    private void onFiltersLoaded(List<ActivityFilter> filters) {
        // Shows the filter bar as soon as filters arrive, even if the activities are still
        // loading.
        if (appBarLayout.getVisibility() != View.VISIBLE) {
            appBarLayout.setVisibility(View.VISIBLE);
        }
        filtersController.setFilters(filters);
        // Re-runs filtering so the activity list matches the newly loaded filters.
        activitiesViewModel.applyFilters();
    }

    private void setupActivitiesList() {
        rvActivities.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvActivities.setLayoutManager(llm);
        rvActivities.setAdapter(activitiesListController.getAdapter());

        activitiesViewModel.getActivities().observe(getViewLifecycleOwner(), activities -> showActivities(activities));
        activitiesViewModel.getFavourites().observe(getViewLifecycleOwner(), favs -> showFavorites(favs));
    }

    private void showActivities(List<Activity> activities) {
        // A null list means nothing has loaded yet, so the loading animation stays on.
        if (activities == null)
            return;
        activitiesListController.setActivities(activities);
        hideLoadingAnimation();
        // An empty non-null list means the filters or search matched nothing, so the empty-result
        // layout is shown.
        if (activities.isEmpty()) {
            layoutNoFiltered.setVisibility(View.VISIBLE);
        } else if (layoutNoFiltered.getVisibility() != View.GONE) {
            layoutNoFiltered.setVisibility(View.GONE);
        }
    }

    private void showFavorites(List<String> favs) {
        activitiesListController.setFavActivities(favs);
    }

    /**
     * Hides the app bar and raises the toolbar while the animation plays; hideLoadingAnimation
     * reverses this.
     */
    private void showLoadingAnimation() {
        ivPodAnimation.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.GONE);
        layoutToolbar.setElevation(DimensionUtils.dpToPx(4));
        Glide.with(this).load(R.raw.pod_animation).into(ivPodAnimation);
    }

    private void hideLoadingAnimation() {
        // The guard makes later list updates do nothing here, so the app bar and elevation are
        // changed only once.
        if (ivPodAnimation.getVisibility() != View.GONE) {
            ivPodAnimation.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            layoutToolbar.setElevation(0f);
        }
    }

    @OnClick(R.id.top_pod_view)
    void podsSetup() {
        getMainActivity().showPodsSetup();
    }

    @OnClick(R.id.iv_search_unfocused)
    void openSearch() {
        animateSearchOpen(true);
        Analytics.logSearchOpened();
    }

    @OnClick(R.id.iv_close)
    void closeSearch() {
        closeSearchBar();
    }

    @Override
    public void onActivityClick(Activity activity) {
        getMainActivity().openActivity(activity.getKey(), false);
    }

    @Override
    public void onFavouriteClick(Activity activity) {
        // Removing a favourite asks for confirmation first; adding one toggles at once. A null
        // list counts as not a favourite.
        List<String> favourites = activitiesViewModel.getFavourites().getValue();
        if (favourites != null && favourites.contains(activity.getKey())) {

            BPAlertDialogFragment alertDialogFragment =
                    BPAlertDialogFragment.newInstance(new AlertDialogConfig(
                            getString(R.string.remove_favorite_dialog_headline),
                            getString(R.string.remove_favorite_dialog_body),
                            getString(R.string.yes),
                            getString(R.string.no)
                    ));
            alertDialogFragment.setButtonListener(new BPAlertDialogFragment.ButtonListener() {
                @Override
                public void onLeftButton() {
                    activitiesViewModel.toggleFavourite(activity);
                }

                @Override
                public void onRightButton() {

                }

                @Override
                public void onDismissed() {

                }
            });
            alertDialogFragment.show(getParentFragmentManager(), "remove_favorite_dialog");
        } else {
            activitiesViewModel.toggleFavourite(activity);
        }
    }

    /**
     * Attached only after the open animation ends and removed on close, so clearing the text on
     * close does not start a search.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No implementation required
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No implementation required
        }

        @Override
        public void afterTextChanged(Editable s) {
            activitiesViewModel.search(s.toString());
        }
    };

    void animateSearchOpen(final boolean open) {
        // Set to true even when open is false, because a restore also leaves the bar open.
        searchOpened = true;
        // Starts the bar one width off to the left, so it slides in from the left edge.
        toolbarSearchLayout.setTranslationX(-toolbarSearchLayout.getWidth());

        toolbarSearchLayout.animate().translationX(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                toolbarSearchLayout.setVisibility(View.VISIBLE);
                searchUnfocused.setVisibility(View.INVISIBLE);
                tvToolbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Guards against the animation ending after the view has been destroyed.
                if (etSearch == null)// etSearch is null once the views are unbound
                    return;

                etSearch.addTextChangedListener(searchTextWatcher);

                if (open) {
                    etSearch.requestFocus();
                    // show keyboard
                    final Context context = getContext();
                    // The fragment may have detached during the animation.
                    if (context == null)
                        return;

                    final InputMethodManager imm =
                            (InputMethodManager) context.getSystemService(Context
                                    .INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        }).start();
    }

    /**
     * Clears the query before removing the watcher, so the empty text runs one last search and the
     * full list comes back.
     */
    void closeSearchBar() {
        searchOpened = false;
        toolbarSearchLayout.setVisibility(View.INVISIBLE);
        searchUnfocused.setVisibility(View.VISIBLE);
        etSearch.setText("");
        etSearch.removeTextChangedListener(searchTextWatcher);
        tvToolbar.setVisibility(View.VISIBLE);
        DimensionUtils.hideKeyboard(getActivity());
    }
}
