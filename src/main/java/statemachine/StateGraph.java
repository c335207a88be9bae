/*
 * Collects a state machine's definition through chained calls that each return this; StateMachine
 * then reads the public transitions and delays maps. Every phase named as the source or target of
 * an edge gets an entry in transitions, so the machine has a state for it even when it has no
 * outgoing edges.
 */
package statemachine;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the tables of a state machine: the phase to start in, which trigger leads from a phase to
 * which phase, and how long a phase lasts before TIMEOUT fires.
 */
public final class StateGraph {

    /** A phase's delay in milliseconds, fixed or drawn between min and max (both included). */
    public static final class Delay {
        public final int min;
        public final int max;

        public Delay(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int next() {
            // Draws evenly from min to max, both included: min 500 and max 1500 give 500 plus
            // nextInt(1001). When max is not above min, min is returned.
            return max > min ? min + app.timing.RandomUtil.r.nextInt(max - min + 1) : min;
        }
    }

    public final Phase initial;
    /** In the order phases were added, the initial phase first. */
    public final Map<Phase, Map<Trigger, Phase>> transitions = new LinkedHashMap<>();
    /**
     * A phase without an entry here has no delay and never times out.
     */
    public final Map<Phase, Delay> delays = new EnumMap<>(Phase.class);

    public StateGraph(Phase initial) {
        this.initial = initial;
        // Putting the initial phase in first makes it the first key, and StateMachine takes the
        // first key as its start.
        transitions.put(initial, new EnumMap<>(Trigger.class));
    }

    public StateGraph addTransition(Phase from, Trigger trigger, Phase to) {
        Map<Trigger, Phase> edges = transitions.get(from);
        // An edge from a phase not seen before creates that phase's map; adding the same trigger
        // again from the same phase replaces its target.
        if (edges == null) {
            edges = new EnumMap<>(Trigger.class);
            transitions.put(from, edges);
        }
        edges.put(trigger, to);
        // A target phase gets an empty edge map so it exists as a state; a phase with no edges
        // ignores every trigger.
        if (!transitions.containsKey(to)) {
            transitions.put(to, new EnumMap<>(Trigger.class));
        }
        return this;
    }

    public StateGraph setDelay(Phase phase, int delay) {
        // setDelay and setRandomDelay both overwrite any earlier delay for the phase.
        delays.put(phase, new Delay(delay, delay));
        return this;
    }

    public StateGraph setRandomDelay(Phase phase, int min, int max) {
        delays.put(phase, new Delay(min, max));
        return this;
    }
}
