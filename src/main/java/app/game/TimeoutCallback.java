/*
 * Runs when a shuffle player's scheduled timeout elapses. While ending is set, it stores the
 * player as timeoutPod, records a timeout or a strike according to the hit mode, and fires TIMEOUT
 * so that the graph reshuffles a pod to that player.
 */
package app.game;

import app.workout.engine.Player;
import app.workout.options.HitMode;
import statemachine.Trigger;
import app.timing.ResultCallback;

public final class TimeoutCallback implements ResultCallback {
    public final ShufflePodsMode owner;

    public TimeoutCallback(final ShufflePodsMode owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(final Player p) {
        if (!owner.ending)
            return;

        owner.timeoutPod = p;

        if (owner.config.getHitMode() == HitMode.TIMEOUT)
            p.recordTimeout(owner.config.getHitMode().getTimeout());
        else
            p.recordStrike(owner.config.getHitMode().getTimeout());

        owner.timer.fire(Trigger.TIMEOUT);
    }
}
