/*
 * Connects RunningActivityResultsFragment to its inflated layout. The constructor looks up each
 * view by ID, assigns it to the matching fragment field, and routes taps on the skip area to
 * cycleSkip. unbind reverses this by clearing every field and the click listener, and it can
 * succeed only once per binding.
 */
package co.lanvevio.lanvevio.ui.during_activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.ActivityTimerView;

public class RunningActivityResultsFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind knows which fragment to clear; unbind sets it to null, which marks the
     * binding as used.
     */
    private RunningActivityResultsFragment target;

    /**
     * Kept apart from target.layoutSkip so unbind can still reach the view to remove its listener
     * after that field is cleared.
     */
    private View layoutSkipView;

    public RunningActivityResultsFragment_ViewBinding(RunningActivityResultsFragment target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent from source or the view is not of the given type,
        // and the quoted description goes into the message. A layout change that drops or retypes
        // one of these views therefore fails at bind time rather than later.
        target.tvTimerSeconds = Utils.findRequiredViewAsType(source, R.id.tvTimerSeconds, "field 'tvTimerSeconds'", TimerLatoBoldTextView.class);
        target.tvTimerMs = Utils.findRequiredViewAsType(source, R.id.tvTimerMs, "field 'tvTimerMs'", TimerLatoBoldTextView.class);
        target.tvTimerDots = Utils.findRequiredViewAsType(source, R.id.tv_dots, "field 'tvTimerDots'", TextView.class);
        target.rvResults = Utils.findRequiredViewAsType(source, R.id.rv_results, "field 'rvResults'", RecyclerView.class);
        target.tvStation = Utils.findRequiredViewAsType(source, R.id.tv_station, "field 'tvStation'", TextView.class);
        // Views used only for visibility changes are looked up as plain View, with no type check.
        target.layoutTimerMs = Utils.findRequiredView(source, R.id.layout_timer_ms, "field 'layoutTimerMs'");
        target.mActivityTimerView = Utils.findRequiredViewAsType(source, R.id.activity_timer_view, "field 'mActivityTimerView'", ActivityTimerView.class);
        target.ivPodTimer = Utils.findRequiredViewAsType(source, R.id.iv_pod_timer, "field 'ivPodTimer'", ImageView.class);
        target.layoutCycles = Utils.findRequiredView(source, R.id.layout_cycles, "field 'layoutCycles'");
        target.tvCycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'tvCycle'", TextView.class);
        target.tvCycleFrom = Utils.findRequiredViewAsType(source, R.id.tv_cycle_from, "field 'tvCycleFrom'", TextView.class);
        target.recoveryBackground = Utils.findRequiredView(source, R.id.recovery_background, "field 'recoveryBackground'");
        target.tvRecovery = Utils.findRequiredViewAsType(source, R.id.tv_recovery, "field 'tvRecovery'", TextView.class);
        target.layoutCyclesRecovery = Utils.findRequiredView(source, R.id.layout_cycles_recovery, "field 'layoutCyclesRecovery'");
        target.tvCycleRecovery = Utils.findRequiredViewAsType(source, R.id.tv_cycle_recovery, "field 'tvCycleRecovery'", TextView.class);
        target.tvCycleFromRecovery = Utils.findRequiredViewAsType(source, R.id.tv_cycle_from_recovery, "field 'tvCycleFromRecovery'", TextView.class);
        target.tvTimerSecondsRecovery = Utils.findRequiredViewAsType(source, R.id.tv_timer_sec_recovery, "field 'tvTimerSecondsRecovery'", TimerLatoBoldTextView.class);
        target.tvTimerMsRecovery = Utils.findRequiredViewAsType(source, R.id.tv_timer_ms_recovery, "field 'tvTimerMsRecovery'", TimerLatoBoldTextView.class);
        // The chained assignment stores one lookup in both the local reference and the fragment
        // field.
        layoutSkipView =
                target.layoutSkip = Utils.findRequiredView(source, R.id.layout_skip, "field 'layoutSkip' and method 'cycleSkip'");
        // The debouncing listener ignores a tap that follows the previous one too closely, so a
        // quick double tap does not skip twice.
        layoutSkipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cycleSkip();
            }

        });
    }

    @Override
    public void unbind() {
        RunningActivityResultsFragment target = this.target;
        // A second call finds target already null and throws rather than clearing the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTimerSeconds = null;
        target.tvTimerMs = null;
        target.tvTimerDots = null;
        target.rvResults = null;
        target.tvStation = null;
        target.layoutTimerMs = null;
        target.mActivityTimerView = null;
        target.ivPodTimer = null;
        target.layoutCycles = null;
        target.tvCycle = null;
        target.tvCycleFrom = null;
        target.recoveryBackground = null;
        target.tvRecovery = null;
        target.layoutCyclesRecovery = null;
        target.tvCycleRecovery = null;
        target.tvCycleFromRecovery = null;
        target.tvTimerSecondsRecovery = null;
        target.tvTimerMsRecovery = null;
        target.layoutSkip = null;

        // Removing the listener drops its captured reference to the fragment, so the view no
        // longer keeps the fragment reachable.
        layoutSkipView.setOnClickListener(null);
        layoutSkipView = null;
    }
}
