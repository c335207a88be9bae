/* Stands in for the img.ly editor's event accessor interface (the table of event calls of one class). */
package events;

import java.util.Map;

public interface AccessorConfig {

    /** Handles one event for the target object. */
    interface Call {
        void call(StateAccessor stateAccessor, Object target, boolean bypass);
    }

    /** Call run once when the target is registered. */
    Call getInitCall();

    /** Calls run directly when their event is dispatched, by event name. */
    Map<String, Call> getSynchronyCalls();

    /** Calls run on the main thread, by event name. */
    Map<String, Call> getMainThreadCalls();

    /** Calls run on a worker thread, by event name. */
    Map<String, Call> getWorkerThreadCalls();
}
