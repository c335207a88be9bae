/*
 * A one-method callback whose implementers put the work to run in execute.
 */
package app.timing;

/**
 * What a {@link ScheduledAction} runs when it fires while armed.
 */
public interface ScoreColor {
    void execute();
}
