/* Stands in for the img.ly editor's state accessor handed to event calls. */
package events;

public interface StateAccessor {

    /** An action scheduled for a target. */
    interface Action {
        void run(StateAccessor stateAccessor, Object target);
    }

    /** The state model of the given class. */
    Object getState(Class<?> stateClass);

    /** Whether the named event is among the changes being dispatched. */
    boolean isChanged(String event);

    /** Runs the action for the target once the delay in milliseconds has passed. */
    void schedule(int delay, Object target, Action action);
}
