package app.timing;

/**
 * What a recovery timeout was set up for; the tasks read it back when they run.
 */
public interface Binding {
}
