/*
 * Pairs a station's activity with two observable values: state, which starts as STOPPED, and
 * remaining, which starts at 0 ms. The activity reference is final, and only the LiveData values
 * change.
 */
package app.session;

import androidx.lifecycle.MutableLiveData;

import app.workout.engine.EngineState;

/**
 * A station of a running workout: its activity, its state and the time shown for it.
 */
public final class ActivityEntry {
    public final BaseActivity activity;
    public final MutableLiveData<EngineState> state = new MutableLiveData<>(EngineState.STOPPED);
    /** Time left in the cycle for timed stations, otherwise time played, in milliseconds. */
    public final MutableLiveData<Long> remaining = new MutableLiveData<>(0L);

    public ActivityEntry(BaseActivity activity) {
        this.activity = activity;
    }
}
