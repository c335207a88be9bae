/*
 * The code is fixed at construction, while index and workoutModel are set afterwards by the
 * chainable with methods, which return the same event. of and create are the same factory, and
 * getCode, getType and status all return code.
 */
package events;

import app.workout.engine.WorkoutModel;

/**
 * A change of the whole workout, posted on the EventBus: 0 started, 1 paused, 2 resumed,
 * 3 stopped, 4 completed, 5 the running screen released, 6 the running screen opened, 7 the
 * start countdown reached 3, 8 every station is in its last five seconds.
 */
public final class WorkoutEvent {
    public final int code;
    /** The station the event is about. */
    public int index;
    /**
     * Public and mutable; null until withChoice sets it.
     */
    public WorkoutModel workoutModel;

    public WorkoutEvent(int code) {
        this.code = code;
    }

    public static WorkoutEvent of(int code) {
        return new WorkoutEvent(code);
    }

    public static WorkoutEvent create(int code) {
        return new WorkoutEvent(code);
    }

    public WorkoutEvent withChoice(WorkoutModel workoutModel) {
        this.workoutModel = workoutModel;
        return this;
    }

    /**
     * For example, WorkoutEvent.of(3).withIndex(1) gives code 3, index 1 and no workout model.
     */
    public WorkoutEvent withIndex(int index) {
        this.index = index;
        return this;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return code;
    }

    public int status() {
        return code;
    }
}
