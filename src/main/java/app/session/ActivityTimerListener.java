/*
 * Implemented by whatever must react, by list position, when a station finishes.
 */
package app.session;

/**
 * Told when the activity of a station has finished all its cycles.
 */
public interface ActivityTimerListener {
    void onItemFinished(int position);
}
