/*
 * Shows one set's live workout page: a results list, a running timer in seconds and hundredths, an
 * optional cycle counter, and a recovery screen with a skip control. newInstance stores the set
 * index and the station flag in the arguments. onCreate reads them back and gets the
 * activity-scoped WorkoutViewModel. onCreateView then binds the views, attaches the set's player
 * adapter and subscribes to that set's elapsed time, current cycle and engine state. Each LiveData
 * update flows into updateTimer, updateCycle or updateState, which switch visibility between the
 * running and recovery layouts. A tap on the skip area asks the view model to skip this set's
 * current cycle.
 */
package co.lanvevio.lanvevio.ui.during_activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lanvevio.lanvevio.App;
import co.lanvevio.lanvevio.R;
import app.workout.engine.EngineState;
import co.lanvevio.lanvevio.ui.views.ActivityTimerView;

import java.util.Locale;

public class RunningActivityResultsFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreate; if the strings drifted apart, the reads
     * would fall back to 0 and false.
     */
    private static final String ARGS_KEY_SHOW_SET_INDEX = "args_key_show_set_index";
    private static final String ARGS_KEY_SET_INDEX = "args_key_set_index";

    /**
     * Values travel in the arguments Bundle rather than in fields, so they are restored when the
     * system re-creates the fragment. setIndex is passed as given to every view model lookup and
     * is shown plus one.
     */
    public static RunningActivityResultsFragment newInstance(int setIndex, boolean showSetIndex) {
        RunningActivityResultsFragment f = new RunningActivityResultsFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_KEY_SET_INDEX, setIndex);
        args.putBoolean(ARGS_KEY_SHOW_SET_INDEX, showSetIndex);
        f.setArguments(args);
        return f;
    }

    @BindView(R.id.tv_dots)
    TextView tvTimerDots;

    @BindView(R.id.tvTimerSeconds)
    TimerLatoBoldTextView tvTimerSeconds;

    @BindView(R.id.tvTimerMs)
    TimerLatoBoldTextView tvTimerMs;

    @BindView(R.id.rv_results)
    RecyclerView rvResults;

    @BindView(R.id.tv_station)
    TextView tvStation;

    @BindView(R.id.layout_timer_ms)
    View layoutTimerMs;

    @BindView(R.id.activity_timer_view)
    ActivityTimerView mActivityTimerView;

    @BindView(R.id.iv_pod_timer)
    ImageView ivPodTimer;

    @BindView(R.id.layout_cycles)
    View layoutCycles;

    @BindView(R.id.tv_cycle)
    TextView tvCycle;

    @BindView(R.id.tv_cycle_from)
    TextView tvCycleFrom;

    @BindView(R.id.recovery_background)
    View recoveryBackground;

    @BindView(R.id.tv_recovery)
    TextView tvRecovery;

    @BindView(R.id.layout_cycles_recovery)
    View layoutCyclesRecovery;

    @BindView(R.id.tv_cycle_recovery)
    TextView tvCycleRecovery;

    @BindView(R.id.tv_cycle_from_recovery)
    TextView tvCycleFromRecovery;

    @BindView(R.id.tv_timer_sec_recovery)
    TimerLatoBoldTextView tvTimerSecondsRecovery;

    @BindView(R.id.tv_timer_ms_recovery)
    TimerLatoBoldTextView tvTimerMsRecovery;

    @BindView(R.id.layout_skip)
    View layoutSkip;

    /**
     * Filled by App.getAppComponent().inject(this) in onCreate, which must run before the
     * ViewModelProvider uses this factory.
     */
    @javax.inject.Inject ViewModelProvider.Factory viewModelFactory;

    private WorkoutViewModel viewModel;
    private int setIndex;
    private boolean showSetIndex;
    /**
     * Timer text sizes in pixels, read from dimension resources in onCreateView and applied with
     * COMPLEX_UNIT_PX so no unit conversion happens twice.
     */
    private float fourDigitsTextSize;
    private float fiveDigitsTextSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        // Scoped to the host activity rather than this fragment, so every results page of the same host shares
        // one WorkoutViewModel and sees the same workout state.
        viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(WorkoutViewModel.class);

        // Requires the arguments set by newInstance: a fragment built without them has a null
        // getArguments(), and this line throws.
        setIndex = getArguments().getInt(ARGS_KEY_SET_INDEX);
        showSetIndex = getArguments().getBoolean(ARGS_KEY_SHOW_SET_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_running_activity_results, container, false);
        ButterKnife.bind(this, rootView);

        // INVISIBLE rather than GONE keeps the label's space, so the page lays out the same with
        // or without the station shown.
        if (!showSetIndex) {
            tvStation.setVisibility(View.INVISIBLE);
        } else {
            // The zero-based index is shown plus one, so set 0 is labelled with 1 through the
            // station_number format.
            tvStation.setText(String.format(getString(R.string.station_number), setIndex + 1));
        }
        rvResults.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The view model may return null for the adapter or for any LiveData below. The list is
        // then left without an adapter, and that feed is not observed.
        PlayerAdapter playerAdapter = viewModel.getPlayerAdapter(setIndex);
        if (playerAdapter != null) {
            rvResults.setAdapter(playerAdapter);
        }

        fiveDigitsTextSize = getResources().getDimension(R.dimen.timer_five_digits_text_size);
        fourDigitsTextSize = getResources().getDimension(R.dimen.timer_four_digits_text_size);

        LiveData<Long> timerLelgacy = viewModel.getElapsedTime(setIndex);
        if (timerLelgacy != null) {
            // Tying each subscription to the view lifecycle owner drops observers in onDestroyView
            // and registers fresh ones when the view is re-created.
            timerLelgacy.observe(RunningActivityResultsFragment.this.getViewLifecycleOwner(), this::updateTimer);
        }

        LiveData<Integer> cycleLegacy = viewModel.getCurrentCycle(setIndex);
        if (cycleLegacy != null) {
            cycleLegacy.observe(RunningActivityResultsFragment.this.getViewLifecycleOwner(), this::updateCycle);
        }

        // Sets the cycle header from the cycle count before any state arrives, so it is right even
        // when no state LiveData exists.
        updateCyclesLayout();

        LiveData<EngineState> stateData = viewModel.getActivityState(setIndex);
        if (stateData != null) {
            stateData.observe(RunningActivityResultsFragment.this.getViewLifecycleOwner(), this::updateState);
        }

        return rootView;
    }

    /**
     * Writes the same value to the running and recovery counters so whichever layout is visible
     * stays current; null leaves both unchanged.
     */
    private void updateCycle(Integer cycle) {
        if (cycle != null) {
            tvCycle.setText(String.valueOf(cycle));
            tvCycleRecovery.setText(String.valueOf(cycle));
        }
    }

    /**
     * Only RUNNING and ON_RECOVERY change the layout; any other state leaves the views as the
     * previous state left them.
     */
    private void updateState(EngineState activityState) {
        if (activityState == null) {
            return;
        }
        switch (activityState) {
            case RUNNING:
                // Restores layoutCycles, which ON_RECOVERY hides, using the same cycle-count rule
                // as at creation.
                updateCyclesLayout();
                ivPodTimer.setVisibility(View.VISIBLE);
                mActivityTimerView.setVisibility(View.VISIBLE);
                recoveryBackground.setVisibility(View.GONE);
                tvRecovery.setVisibility(View.GONE);
                layoutCyclesRecovery.setVisibility(View.GONE);
                layoutSkip.setVisibility(View.GONE);
                layoutTimerMs.setVisibility(View.VISIBLE);
                tvTimerDots.setVisibility(View.VISIBLE);
                break;
            case ON_RECOVERY:
                layoutCycles.setVisibility(View.GONE);
                ivPodTimer.setVisibility(View.GONE);
                mActivityTimerView.setVisibility(View.GONE);
                recoveryBackground.setVisibility(View.VISIBLE);
                tvRecovery.setVisibility(View.VISIBLE);
                layoutCyclesRecovery.setVisibility(View.VISIBLE);
                layoutSkip.setVisibility(View.VISIBLE);
                layoutTimerMs.setVisibility(View.GONE);
                tvTimerDots.setVisibility(View.GONE);

                // The recovery time is read once, when this state arrives, not observed, so both
                // views keep that value until the next state update.
                tvTimerSecondsRecovery.setSecondsElapsedTime(viewModel.getRecoveryTime(setIndex));
                tvTimerMsRecovery.setMillisElapsedTime(viewModel.getRecoveryTime(setIndex));

                // Gives the denominator, for example /4 for four cycles; Locale.US keeps the
                // digits ASCII whatever the device locale.
                tvCycleFromRecovery.setText(String.format(Locale.US, "/%d", viewModel.getCyclesCount()));
                break;
        }
    }

    private void updateCyclesLayout() {
        // The counter shows only for more than one cycle; with a count of 1 or 0 it is hidden.
        if (viewModel.getCyclesCount() > 1) {
            layoutCycles.setVisibility(View.VISIBLE);
            tvCycleFrom.setText(String.format(Locale.US, "/%d", viewModel.getCyclesCount()));
        } else {
            layoutCycles.setVisibility(View.GONE);
        }
    }

    /**
     * Receives each elapsed time in milliseconds. Example: 125430 ms is 125 seconds, so the large
     * size is used and the views show 125 and 43. With a duration of 300000 ms, the inner arc is
     * set to about 0.418.
     */
    private void updateTimer(long elapsedTime) {
        // Past 99 seconds the timer shows five digits and needs the larger-count text size
        int seconds = (int) (elapsedTime / 1000);
        if (seconds > 99)
            useLargeTextSize();
        else useSmallTextSize();
        tvTimerSeconds.setSecondsElapsedTime(elapsedTime);
        tvTimerMs.setMillisElapsedTime(elapsedTime);

        // Without a duration the arc is left alone. Once the elapsed time reaches the duration,
        // the arc is held at 1 so it never passes a full circle.
        if (viewModel.hasDuration()) {
            if (elapsedTime < viewModel.getDuration()) {
                mActivityTimerView.setInnerArcPercent((float) elapsedTime / (float) viewModel.getDuration());
            } else {
                mActivityTimerView.setInnerArcPercent(1f);
            }
        }
    }

    private void useSmallTextSize() {
        // Checking only the dots view is enough because both methods resize all three views
        // together. The check skips setTextSize on every tick while the size is unchanged.
        if (tvTimerDots.getTextSize() != fourDigitsTextSize) {
            tvTimerDots.setTextSize(TypedValue.COMPLEX_UNIT_PX, fourDigitsTextSize);
            tvTimerMs.setTextSize(TypedValue.COMPLEX_UNIT_PX, fourDigitsTextSize);
            tvTimerSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, fourDigitsTextSize);
        }
    }

    private void useLargeTextSize() {
        if (tvTimerDots.getTextSize() != fiveDigitsTextSize) {
            tvTimerDots.setTextSize(TypedValue.COMPLEX_UNIT_PX, fiveDigitsTextSize);
            tvTimerMs.setTextSize(TypedValue.COMPLEX_UNIT_PX, fiveDigitsTextSize);
            tvTimerSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, fiveDigitsTextSize);
        }
    }

    /**
     * Reached through the click listener set in the view binding class; updateState shows the skip
     * area only for ON_RECOVERY.
     */
    @OnClick(R.id.layout_skip)
    void cycleSkip() {
        viewModel.skipCycle(setIndex);
    }
}
