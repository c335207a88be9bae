/*
 * Deals each player a set of pods, takes a pod away from its owner when it is hit, and refills or
 * finishes a player once its set is empty. groupsByPodId maps each pod's hashCode to its owner,
 * and podEffects remembers each pod's effect so the pods left can be lit again. The phase graph
 * runs SHUFFLE_PODS_TO_ALL_PLAYERS, then DEDUCT_POD_FROM_HIT_PLAYER on every HIT, then OFF on
 * LAST_POD_HIT, then RESHUFFLE_PODS_TO_HIT_PLAYER after 250. onPodHit stores the hit pod and time,
 * and the DEDUCT phase reads them. bindSession must run first, because it creates the maps and the
 * timer.
 */
package app.game;

import android.os.Looper;

import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException;

import java.util.HashMap;
import java.util.List;

import app.session.BaseActivity;
import app.workout.options.ActivityLengthType;
import avatar.AvatarStrokeStyle;
import com.lanvevio.blazepodcore.activities.models.ShuffleModel;
import pod.bluetooth.Pod;
import statemachine.Phase;
import statemachine.StateGraph;
import statemachine.StateMachine;
import statemachine.Trigger;
import app.workout.engine.SessionEngine;
import app.workout.engine.EngineType;
import app.workout.engine.Player;

public class ShuffleActivityModel extends BaseActivity {
    /**
     * Keyed by pod hashCode, which is also the podId that onPodHit receives. createUniquePod reads
     * it to keep any pod from being dealt to two players.
     */
    public HashMap<Integer, Player> groupsByPodId;
    public ShuffleModel settings;
    /**
     * Filled by registerEffect and assignPlayers, and read in the DEDUCT phase to light each
     * remaining pod again with the same effect.
     */
    public HashMap<Pod, AvatarStrokeStyle> podEffects;
    /**
     * Set by onPodHit just before HIT fires, and read by the DEDUCT phase that follows.
     */
    public Pod hitPod;
    public int hitTimestamp;
    /**
     * The owner of the last hit pod, set in the DEDUCT phase; the RESHUFFLE phase refills this
     * player.
     */
    public Player currentGroup;

    @Override
    public final void resumeCycle() {
        // Every player's retry count is cleared before the base class resumes.
        for (Player player : (List<Player>) rounds) {
            player.clearRetries();
        }
        super.resumeCycle();
    }

    public void applyHitTime(Player player) {
        player.hit(hitTimestamp);
    }

    @Override
    public final void registerEffect(Pod pod, AvatarStrokeStyle effect) {
        // The effect is recorded here too, so paths that call super.registerEffect directly put
        // into podEffects themselves.
        podEffects.put(pod, effect);
        super.registerEffect(pod, effect);
    }

    @Override
    public final void onPodHit(int podId, int hitTime) {
        Player player = groupsByPodId.get(podId);
        // A hit is accepted only when ending is true, the pod has an owner, and the owner's
        // stopwatch is running with more than 40 elapsed. For example, a hit at 30 elapsed is
        // ignored.
        if (ending && player != null && player.getStopwatch()
                .isRunning() && player.getStopwatch()
                .elapsed() > 40L) {
            hitTimestamp = hitTime;
            // The Pod object is looked up from podSet by podId so the DEDUCT phase can stop it and
            // remove it.
            hitPod = (Pod) podSet.getPodMap()
                    .get(podId);
            timer.fire(Trigger.HIT);
        }
    }

    @Override
    public final void onPhaseChanged(Trigger cause, Phase phase) {
        int i = 0;
        // On SHUFFLE_PODS_TO_ALL_PLAYERS, every player is topped up to podsPerPlayer. Pods a player
        // already holds are kept, so only the shortfall is drawn.
        if (phase != Phase.SHUFFLE_PODS_TO_ALL_PLAYERS) {
            if (phase != Phase.DEDUCT_POD_FROM_HIT_PLAYER) {
                // On RESHUFFLE_PODS_TO_HIT_PLAYER, the current player is refilled only when it has
                // no pods left.
                if (phase == Phase.RESHUFFLE_PODS_TO_HIT_PLAYER && currentGroup.getExtraRecords()
                        .isEmpty()) {
                    int groupIndex = rounds.indexOf(currentGroup);
                    // Draws podsPerPlayer fresh pods for the emptied player, records their owner,
                    // and then gives each one a new effect.
                    for (; i < settings.getPodsPerPlayer(); i++) {
                        Pod pod = createUniquePod(groupIndex, i);
                        currentGroup.getExtraRecords()
                                .add(pod);
                        groupsByPodId.put(pod.hashCode(), currentGroup);
                    }
                    assignPlayers(currentGroup);
                }
            } else {
                Pod pod = hitPod;
                podEffects.remove(pod);
                if (pod != null) {
                    pod.stop();
                    activeEffects.remove(pod);
                }
                // The owner lookup must come before groupsByPodId.remove below, or the hit pod
                // could no longer be traced to its player.
                currentGroup = groupsByPodId.get(hitPod.hashCode());
                currentGroup.getExtraRecords()
                        .remove(hitPod);
                currentGroup.retry();
                groupsByPodId.remove(hitPod.hashCode());
                // Retry is counted and the stored hitTimestamp is then recorded as this player's
                // hit.
                applyHitTime(currentGroup);
                if (currentGroup.getExtraRecords()
                        .isEmpty()) {
                    // An empty set ends the cycle at once under ALL_OFF. Under REPETITIONS it ends
                    // the cycle when pauseCount + 1 equals the repetitions, so with 3 the third
                    // emptying ends it. Otherwise LAST_POD_HIT moves to OFF, whose 250 delay leads
                    // to a refill.
                    if (settings.getLengthType() == ActivityLengthType.ALL_OFF) {
                        currentGroup.pause(true);
                        advanceCycle(true, false);
                    } else if (settings.getLengthType() == ActivityLengthType.REPETITIONS && currentGroup.getPauseCount() + 1 == settings.getLengthType()
                            .getRepetitions()) {
                        currentGroup.pause(true);
                        advanceCycle(true, false);
                    } else {
                        timer.fire(Trigger.LAST_POD_HIT);
                        currentGroup.pause(false);
                    }
                } else {
                    // Each remaining pod is lit again with its stored effect, and pods without one
                    // are skipped; complete then runs once.
                    Player group = currentGroup;
                    for (Pod podNonNull : (List<Pod>) group.getExtraRecords()) {
                        AvatarStrokeStyle loopEffect = podEffects.get(podNonNull);
                        if (loopEffect != null) {
                            podEffects.put(podNonNull, loopEffect);
                            super.registerEffect(podNonNull, loopEffect);
                        }
                    }
                    group.complete();
                }
            }
        } else {
            List players = rounds;
            // For player i, pods are drawn from its current count up to podsPerPlayer; a player
            // with 1 of 3 gets 2 more.
            for (; i < players.size(); i++) {
                Player player = (Player) players.get(i);
                for (int podIndex = player.getExtraRecords()
                        .size(); podIndex < settings.getPodsPerPlayer(); podIndex++) {
                    Pod pod = createUniquePod(i, podIndex);
                    player.getExtraRecords()
                            .add(pod);
                    groupsByPodId.put(pod.hashCode(), player);
                }
            }
            // Effects are assigned only after every player is filled, and kept pods also get a
            // fresh effect.
            for (Player player : (List<Player>) rounds) {
                assignPlayers(player);
            }
        }
    }

    @Override
    public final void bindSession(SessionEngine model) {
        super.bindSession(model);
        if (!(model instanceof ShuffleModel)) {
            throw new WrongActivityModelException();
        }
        settings = (ShuffleModel) model;
        // DEDUCT loops back to itself on HIT, and RESHUFFLE also returns to DEDUCT on HIT; OFF is
        // the only phase with a delay.
        StateGraph graph = new StateGraph(Phase.SHUFFLE_PODS_TO_ALL_PLAYERS).addTransition(Phase.SHUFFLE_PODS_TO_ALL_PLAYERS, Trigger.HIT, Phase.DEDUCT_POD_FROM_HIT_PLAYER)
                .addTransition(Phase.DEDUCT_POD_FROM_HIT_PLAYER, Trigger.HIT, Phase.DEDUCT_POD_FROM_HIT_PLAYER)
                .addTransition(Phase.DEDUCT_POD_FROM_HIT_PLAYER, Trigger.LAST_POD_HIT, Phase.OFF)
                .addTransition(Phase.OFF, Trigger.TIMEOUT, Phase.RESHUFFLE_PODS_TO_HIT_PLAYER)
                .addTransition(Phase.RESHUFFLE_PODS_TO_HIT_PLAYER, Trigger.HIT, Phase.DEDUCT_POD_FROM_HIT_PLAYER)
                .setDelay(Phase.OFF, 250);
        Looper looper = BaseActivity.mainLooper();
        timer = new StateMachine(looper, graph.transitions, graph.delays, this);
        // The maps are created here, so onPodHit, restartCycle and every phase handler depend on
        // bindSession having run.
        groupsByPodId = new HashMap<>();
        podEffects = new HashMap<>();
    }

    @Override
    public final void restartCycle() {
        // Both maps and every player's pods are emptied, so the next SHUFFLE phase deals every
        // player a full set from scratch.
        super.restartCycle();
        groupsByPodId.clear();
        podEffects.clear();
        for (Player player : (List<Player>) rounds) {
            player.getExtraRecords()
                    .clear();
        }
    }

    /**
     * Draws again until the pod is non-null and its hashCode belongs to no player yet.
     */
    public Pod createUniquePod(int outerIndex, int innerIndex) {
        Pod pod;
        do {
            pod = podSet.randomPod();
        } while (pod == null || groupsByPodId.containsKey(pod.hashCode()));
        return pod;
    }

    public ShuffleActivityModel(EngineType type) {
        super(type);
    }

    /**
     * Each held pod gets its own selectChoice effect, stored in podEffects and registered;
     * complete runs once after all of them.
     */
    public void assignPlayers(Player player) {
        for (Pod pod : (List<Pod>) player.getExtraRecords()) {
            AvatarStrokeStyle effect = player.selectChoice();
            podEffects.put(pod, effect);
            super.registerEffect(pod, effect);
        }
        player.complete();
    }
}
