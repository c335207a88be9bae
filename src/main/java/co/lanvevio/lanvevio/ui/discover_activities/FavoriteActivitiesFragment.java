package co.lanvevio.lanvevio.ui.discover_activities;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ble.BleManager.BlePod;
import co.lanvevio.lanvevio.model.Activity;
import co.lanvevio.lanvevio.ui.base.BaseFragment;
import co.lanvevio.lanvevio.ui.dialog.AlertDialogConfig;
import co.lanvevio.lanvevio.ui.dialog.BPAlertDialogFragment;
import co.lanvevio.lanvevio.ui.views.TopPodView;
import co.lanvevio.lanvevio.utils.DimensionUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Shows only favourited activities, using the discover layout with search hidden, and always
 * confirms before removing a favourite.
 */
public class FavoriteActivitiesFragment extends BaseFragment
        implements ActivitiesListController.ActivityClickListener {

    private ActivitiesViewModel activitiesViewModel;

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

    @BindView(R.id.et_search)
    View etSearch;

    @BindView(R.id.iv_search_focused)
    View ivSearch;

    @BindView(R.id.rv_activities_list)
    RecyclerView rvActivities;

    @BindView(R.id.layout_no_fav)
    View layoutNoFav;

    public FavoriteActivitiesFragment() {

    }

    public static FavoriteActivitiesFragment newInstance() {

        Bundle args = new Bundle();

        FavoriteActivitiesFragment fragment = new FavoriteActivitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitiesListController = new ActivitiesListController(this);
        App.getComponent().inject(this);
        activitiesViewModel = new ViewModelProvider(this, viewModelFactory).get(ActivitiesViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reuses the discover layout, so every view bound here must exist in it.
        View view = inflater.inflate(R.layout.fragment_discover_activities, container, false);
        ButterKnife.bind(this, view);
        tvToolbar.setText(R.string.favorite_activities);
        etSearch.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        // The filter bar stays hidden on this screen; nothing here makes it visible again.
        appBarLayout.setVisibility(View.GONE);
        layoutToolbar.setElevation(DimensionUtils.dpToPx(4));
        // The empty state shows until the first favourites update says otherwise.
        layoutNoFav.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupActivitiesList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activitiesViewModel.getPods().observe(getViewLifecycleOwner(), pod -> this.updateTopPod(pod));
    }

    private void updateTopPod(BlePod pod) {
        topPodView.bindPod(pod);
    }

    @Override
    public void onResume() {
        super.onResume();
        topPodView.bindPod(activitiesViewModel.getPods().getValue());
    }

    private void setupActivitiesList() {
        rvActivities.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvActivities.setLayoutManager(llm);
        rvActivities.setAdapter(activitiesListController.getAdapter());
        // The favourites list drives this screen; each update marks the favourites and rebuilds
        // the list from the matching activities.
        activitiesViewModel.getFavourites().observe(getViewLifecycleOwner(), favs -> showActivities(favs));
    }

    private void showActivities(List<String> favs) {
        activitiesListController.setFavActivities(favs);
        // The activities are looked up again from the favourite keys on every update.
        List<Activity> activities = activitiesViewModel.loadActivities(favs);
        activitiesListController.setActivities(activities);
        // Unlike the discover screen, the empty state is set on both branches, so it tracks each
        // update.
        if (activities.isEmpty()) {
            layoutNoFav.setVisibility(View.VISIBLE);
        } else {
            layoutNoFav.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityClick(Activity activity) {
        getMainActivity().openActivity(activity.getKey(), false);
    }

    @Override
    public void onFavouriteClick(Activity activity) {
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
    }

    @OnClick(R.id.top_pod_view)
    void podsSetup() {
        getMainActivity().showPodsSetup();
    }
}
