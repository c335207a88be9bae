/*
 * Turns a StateGraph's maps into State objects and drives them on a Handler. start and fire call
 * enter, which records the current state, tells the listener, then posts a one-shot TIMEOUT if the
 * state has a delay. TIMEOUT goes through fire like any other trigger, so a phase with no TIMEOUT
 * edge simply stays where it is after its delay. At most one timeout is pending, because every
 * path that changes phase or re-arms the timer removes the old post first.
 */
package statemachine;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;

/**
 * Runs a StateGraph: start enters the initial phase, a trigger with an edge from the current
 * phase moves to the next phase, and a phase with a delay fires TIMEOUT when the delay has passed.
 * The listener is told of every phase entered, on the thread that caused it.
 */
public final class StateMachine {

    public static final class State {
        public final Phase phase;
        public final Map<Trigger, Phase> edges;
        /**
         * Not final, so updateTimeout can replace it; the new value applies from the next time the
         * timer starts.
         */
        public StateGraph.Delay delay;

        State(Phase phase, Map<Trigger, Phase> edges, StateGraph.Delay delay) {
            this.phase = phase;
            this.edges = edges;
            this.delay = delay;
        }
    }

    /**
     * When built from StateGraph, this holds every edge target, since the graph adds an entry for
     * each one.
     */
    public final Map<Phase, State> states = new EnumMap<>(Phase.class);
    public final Listener listener;
    public final Handler handler;
    public State initialState;
    public State current;
    public boolean running;

    /**
     * One shared Runnable instance, so removeCallbacks cancels exactly the pending timeout.
     */
    private final Runnable timeoutTask = () -> fire(Trigger.TIMEOUT);

    public StateMachine(Looper looper, Map<Phase, Map<Trigger, Phase>> transitions,
            Map<Phase, StateGraph.Delay> delays, Listener listener) {
        this.handler = new Handler(looper);
        this.listener = listener;
        Phase first = null;
        // Each state keeps the graph's own edge map rather than a copy, so later changes to that
        // map show up here.
        for (Map.Entry<Phase, Map<Trigger, Phase>> entry : transitions.entrySet()) {
            states.put(entry.getKey(), new State(entry.getKey(), entry.getValue(), delays.get(entry.getKey())));
        }
        // The graph puts its initial phase first.
        for (Phase phase : transitions.keySet()) {
            // Only the first key is kept; with an empty map, initialState stays null and start
            // does nothing beyond setting running.
            if (first == null) first = phase;
        }
        initialState = first != null ? states.get(first) : null;
    }

    public StateMachine(Map<Phase, Map<Trigger, Phase>> transitions, Map<Phase, StateGraph.Delay> delays,
            Listener listener) {
        // Without a looper, the timeouts and the listener calls they cause run on the main thread.
        this(Looper.getMainLooper(), transitions, delays, listener);
    }

    /** Enters the initial phase. */
    public void start() {
        // Removes any timeout left from an earlier run, so calling start on a running machine
        // restarts it from the initial phase.
        handler.removeCallbacks(timeoutTask);
        running = true;
        enter(initialState, Trigger.INITIAL);
    }

    public void stop() {
        // current is kept, but fire ignores every trigger until start is called again.
        running = false;
        handler.removeCallbacks(timeoutTask);
    }

    /** Moves on if the current phase has an edge for the trigger; otherwise the trigger is dropped. */
    public void fire(Trigger trigger) {
        // Triggers that come before start, after stop, or while there is no current state are
        // ignored.
        if (!running || current == null) return;
        Phase next = current.edges.get(trigger);
        if (next == null) return;
        // The pending timeout is removed only when a move happens, so a trigger with no edge
        // leaves the current delay running.
        handler.removeCallbacks(timeoutTask);
        enter(states.get(next), trigger);
    }

    public void updateTimeout(Phase phase, int delay) {
        State state = states.get(phase);
        // Unknown phases are ignored; a delay already running is not changed, and only the next
        // startTimer uses the new value.
        if (state != null) state.delay = new StateGraph.Delay(delay, delay);
    }

    public void stopTimer() {
        handler.removeCallbacks(timeoutTask);
    }

    /** Restarts the current phase's delay from now. */
    public void startTimer() {
        handler.removeCallbacks(timeoutTask);
        if (running && current != null && current.delay != null) {
            // A random delay is drawn again on each call, so stopTimer followed by startTimer
            // gives a fresh span rather than the time that was left.
            handler.postDelayed(timeoutTask, Math.max(0, current.delay.next()));
        }
    }

    private void enter(State state, Trigger trigger) {
        // current is set before the listener runs, so a fire from inside the listener moves on
        // from the new state.
        if (state == null) return;
        current = state;
        listener.onPhaseChanged(trigger, state.phase);
        // The listener may have stopped the machine or moved it on already.
        if (running && current == state) {
            startTimer();
        }
    }
}
