/*
 * Lists the engine states: running, on recovery or stopped.
 */
package app.workout.engine;

public enum EngineState {
   RUNNING,
   ON_RECOVERY,
   STOPPED
}
