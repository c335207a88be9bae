/*
 * Receives the Player delivered by DelayedResultDispatcher.
 */
package app.timing;

import app.workout.engine.Player;

public interface ResultCallback {
    void onResult(Player player);
}
