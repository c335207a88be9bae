/*
 * Shuffles pods among several players so that each player holds a different lit pod and is scored
 * on hitting it. podsByCode links each assigned pod's hash code to its player and is the shared
 * record of which pods are taken; busyPods holds players whose pod is off while a new one is
 * pending. In REGULAR mode, each hit or per-player timeout moves the graph to a reshuffle phase,
 * where armPod schedules reshufflePod through that player's dispatcher. In FIRST_TO_HIT mode all
 * players race in one round, everyone is scored in OFF, and the whole set is shuffled again.
 * pauseCycle cancels pending dispatcher callbacks.
 */
package app.game;

import app.workout.engine.EngineType;
import app.workout.engine.Player;
import app.workout.engine.SessionEngine;
import logging.Log2;
import com.lanvevio.blazepodcore.activities.models.ShuffleModel;
import pod.bluetooth.Pod;
import app.session.BaseActivity;
import app.workout.options.ActivityLengthType;
import app.workout.options.CompetitionMode;
import app.workout.options.DataSource;
import app.workout.options.HitMode;
import statemachine.Phase;
import statemachine.StateGraph;
import statemachine.StateMachine;
import statemachine.Trigger;
import app.timing.DelayedResultDispatcher;
import app.timing.RandomUtil;
import app.timing.ResultCallback;

import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class ShufflePodsMode extends BaseActivity {
    public ShuffleModel config;

    public HashMap<Integer, Player> podsByCode; // pod hash code to the player holding that pod
    public HashSet<Player> busyPods; // players waiting for a pod to be reshuffled to them
    public Player hitPod; // player that hit last
    public Player timeoutPod; // player whose pod timed out last

    public ShufflePodsMode(final EngineType e) {
        super(e);
    }

    @Override
    public final void bindSession(final SessionEngine config) {
        super.bindSession(config);

        if (!(config instanceof ShuffleModel))
            throw new WrongActivityModelException();

        this.config = (ShuffleModel) config;

        StateGraph stateGraph=null;

        switch (this.config.getCompetitionMode()) {
            case REGULAR:
                // REGULAR sets no phase delays: phases change only on HIT and TIMEOUT triggers
                // fired by onPodHit and TimeoutCallback. Every phase has an edge for both
                // triggers, so either one is accepted in any phase.
                stateGraph = new StateGraph(Phase.SHUFFLE_PODS_TO_ALL_PLAYERS)
                        // shuffle to all players upon starting
                        .addTransition(
                                Phase.SHUFFLE_PODS_TO_ALL_PLAYERS, Trigger.HIT,
                                Phase.RESHUFFLE_POD_TO_HIT_PLAYER
                        ).addTransition(
                                Phase.SHUFFLE_PODS_TO_ALL_PLAYERS, Trigger.TIMEOUT,
                                Phase.RESHUFFLE_POD_TO_TIMEOUT_PLAYER
                        )
                        // regular mode, reshuffle a pod to a player after a hit or a timeout
                        .addTransition(
                                Phase.RESHUFFLE_POD_TO_HIT_PLAYER, Trigger.HIT,
                                Phase.RESHUFFLE_POD_TO_HIT_PLAYER
                        ).addTransition(
                                Phase.RESHUFFLE_POD_TO_HIT_PLAYER, Trigger.TIMEOUT,
                                Phase.RESHUFFLE_POD_TO_TIMEOUT_PLAYER
                        ).addTransition(
                                Phase.RESHUFFLE_POD_TO_TIMEOUT_PLAYER, Trigger.TIMEOUT,
                                Phase.RESHUFFLE_POD_TO_TIMEOUT_PLAYER
                        ).addTransition(
                                Phase.RESHUFFLE_POD_TO_TIMEOUT_PLAYER, Trigger.HIT,
                                Phase.RESHUFFLE_POD_TO_HIT_PLAYER
                        );
                break;
            case FIRST_TO_HIT:
                // FIRST_TO_HIT is one shared round: the first hit, or the shared timeout, ends it
                // in OFF, and OFF leads back to a full shuffle after the configured delay.
                stateGraph = new StateGraph(Phase.SHUFFLE_PODS_TO_ALL_PLAYERS)
                        .addTransition(
                                Phase.SHUFFLE_PODS_TO_ALL_PLAYERS, Trigger.HIT,
                                Phase.OFF
                        )
                        .addTransition(Phase.OFF, Trigger.TIMEOUT, Phase.SHUFFLE_PODS_TO_ALL_PLAYERS);

                // Only the timeout modes add the timed edge; otherwise the round ends only on a
                // hit.
                switch (this.config.getHitMode()) {
                    case TIMEOUT:
                    case TIMEOUT_OR_HIT:
                        stateGraph
                                .addTransition(
                                        Phase.SHUFFLE_PODS_TO_ALL_PLAYERS, Trigger.TIMEOUT,
                                        Phase.OFF
                                ).setDelay(
                                Phase.SHUFFLE_PODS_TO_ALL_PLAYERS,
                                this.config.getHitMode().getTimeout()
                        );
                        break;
                }

                switch (this.config.getDelay()) {
                    case NONE:
                        // NONE still gives OFF a delay of 10; FIXED and RANDOM use the model's
                        // values.
                        stateGraph.setDelay(Phase.OFF, 10);
                        break;
                    case FIXED:
                        stateGraph.setDelay(Phase.OFF, this.config.getDelay().getFixedDelay());
                        break;
                    case RANDOM:
                        stateGraph
                                .setRandomDelay(
                                        Phase.OFF,
                                        this.config.getDelay().getMinDelay(),
                                        this.config.getDelay().getMaxDelay()
                                );
                        break;
                }

                break;
        }

        timer = new StateMachine(
                mainLooper(),
                stateGraph.transitions,
                stateGraph.delays,
                this
        );

        // onPodHit and the phase handlers read these collections without null checks, so
        // bindSession must run first.
        podsByCode = new HashMap<>();
        busyPods = new HashSet<>();
    }

    @Override
    public final void pauseCycle() {
        // Clears the shuffle bookkeeping and cancels every player's dispatcher: pending is reset
        // and the dispatcher is removed from its handler, so a scheduled reshuffle or timeout
        // cannot run during a pause.
        super.pauseCycle();

        if (podsByCode != null)
            podsByCode.clear();

        if (busyPods != null)
            busyPods.clear();

        hitPod = null;
        timeoutPod = null;

        if (rounds != null) {
            for (final Player p : rounds) {
                final DelayedResultDispatcher t = p.getDispatcher();

                t.pending = false;
                t.handler.removeCallbacks(t);
            }
        }
    }

    @Override
    public final void restartCycle() {
        // Only the two collections are reset here; hitPod, timeoutPod and the dispatchers keep
        // their state.
        super.restartCycle();

        podsByCode.clear();
        busyPods.clear();
    }

    @Override
    public final void onPodHit(final int code, final int value) {
        // A hit counts only while ending is set, outside OFF (so in FIRST_TO_HIT nothing scores
        // between rounds), on a pod now assigned to a player, and when the hit mode allows hits.
        if (ending
                && timer.current.phase != Phase.OFF
                && podsByCode.containsKey(code)
                && config.getHitMode().allowsHit()
        ) {
            final Player p = podsByCode.get(code);

            // Busy players are skipped. Under the NONE delay, armPod turns their pod off but keeps
            // it in podsByCode, so a late tap on it would otherwise count again.
            if (!busyPods.contains(p)) {
                hitPod = p;

                // The hit is recorded directly on the player that hit. hitPod is set before the
                // trigger because the RESHUFFLE_POD_TO_HIT_PLAYER and OFF handling read it.
                p.recordHit(value);

                timer.fire(Trigger.HIT);

                // The target applies per player: the cycle advances when any one player's hit
                // count equals it.
                if (
                        (config.getLengthType() == ActivityLengthType.HIT_COUNT
                                || config.getLengthType() == ActivityLengthType.TIME_OR_HIT_COUNT)
                                && p.getHitCount() == config.getLengthType().getTargetHitCount()
                ) {
                    advanceCycle(true, false);
                }
            }
        }
    }

    @Override
    public final void onPhaseChanged(final Trigger trigger, final Phase newPhase) {
        switch (newPhase) {
            case SHUFFLE_PODS_TO_ALL_PLAYERS: // begin cycle
                // uniquePods is the pool of pods not yet handed out in this pass. Each assignment
                // removes its pod from the pool, so no two players share one.
                final HashSet<Pod> uniquePods = new HashSet<>(podSet.getPods());
                final List<Player> players = rounds;
                final int numPlayers = players.size();
                // With a delay configured, a player may draw any pod; with NONE, randomPodExcept
                // keeps a player from getting back the pod they already hold.
                final boolean repeat = config.getDelay() != DataSource.NONE;
                Pod newPod; // temp variable in assignment
                Pod lastPod; // temp variable in swap
                Player lastPlayer; // temp variable in swap

                for (int i = 0; i < numPlayers; i++) {
                    final Player player = players.get(i);

                    newPod = repeat ? podSet.randomPod()
                            : podSet.randomPodExcept(player.getPod());

                    // When the last player finds that the only free pod is their own,
                    // randomPodExcept cannot return it, so they swap with whoever holds the pod
                    // they drew. Example: P0 holds A, P1 holds B and P2 holds C. P0 draws B and P1
                    // draws A, leaving only C. P2 then draws A, takes it from P1, and P1 gets C.
                    if (
                            !repeat
                                    && players.size() > 1
                                    && i == numPlayers - 1
                                    && uniquePods.size() == 1
                                    && uniquePods.contains(player.getPod())
                    ) { // swap pod with any other player who has it
                        lastPod = player.getPod();
                        lastPlayer = podsByCode.get(newPod.hashCode());

                        player.setPod(newPod);

                        podsByCode.put(newPod.hashCode(), player);

                        lastPlayer.setPod(lastPod);

                        podsByCode.put(lastPod.hashCode(), lastPlayer);

                        uniquePods.remove(lastPod);
                    } else {
                        // Draws repeat until a still-free pod comes up, so this loop needs at
                        // least as many pods as players in order to end.
                        while (!uniquePods.contains(newPod)) {
                            newPod = repeat ? podSet.randomPod()
                                    : podSet.randomPodExcept(player.getPod());
                        }

                        // The old mapping is dropped only while that pod is still free; if an
                        // earlier player already took it, the key now points to that player and
                        // must stay.
                        if (player.getPod() != null && uniquePods.contains(player.getPod()))
                            podsByCode.remove(player.getPod().hashCode());

                        player.setPod(newPod);

                        podsByCode.put(newPod.hashCode(), player);
                        uniquePods.remove(newPod);
                    }
                }

                // Every pod lights and starts timing in the same pass. Only REGULAR gives each
                // player a separate timeout through their dispatcher; FIRST_TO_HIT uses the graph
                // delay instead.
                for (final Player p : rounds) {
                    registerEffect(p.getPod(), p.getStyle());
                    p.startTiming();

                    if (config.getCompetitionMode() == CompetitionMode.REGULAR) {
                        switch (config.getHitMode()) {
                            case TIMEOUT:
                            case TIMEOUT_OR_HIT:
                                p.getDispatcher()
                                        .schedule(config.getHitMode().getTimeout(), timeoutCallback);
                                break;
                        }
                    }
                }

                break;
            case RESHUFFLE_POD_TO_TIMEOUT_PLAYER:
                // The dispatcher is cancelled before arming, because armPod schedules a new
                // callback on the same dispatcher.
                if (timeoutPod != null) {
                    final DelayedResultDispatcher t = timeoutPod.getDispatcher();

                    t.pending = false;
                    t.handler.removeCallbacks(t);

                    armPod(timeoutPod);
                }
                break;
            case RESHUFFLE_POD_TO_HIT_PLAYER:
                // For the player who hit, this also drops the timeout still scheduled for the pod
                // just hit.
                if (hitPod != null) {
                    final DelayedResultDispatcher t = hitPod.getDispatcher();

                    t.pending = false;
                    t.handler.removeCallbacks(t);

                    armPod(hitPod);
                }
                break;
            // OFF exists only in FIRST_TO_HIT. On HIT, every other player gets a strike timed with
            // the winner's reaction: if P1 hits, P0 and P2 each take a strike at P1's last
            // reaction time. On TIMEOUT, every player scores a timeout or a strike, depending on
            // the hit mode.
            case OFF:
                clearEffects();
                if (trigger == Trigger.HIT) {
                    for (final Player p : rounds) {
                        if (p != hitPod)
                            p.recordStrike(hitPod.getLastReactionTime());
                    }
                } else if (trigger == Trigger.TIMEOUT) {
                    for (final Player p : rounds) {
                        if (config.getHitMode() == HitMode.TIMEOUT) {
                            p.recordTimeout(config.getHitMode().getTimeout());
                        } else if (config.getHitMode() == HitMode.TIMEOUT_OR_HIT) {
                            p.recordStrike(config.getHitMode().getTimeout());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs from the dispatcher after armPod's delay. It clears the busy mark and, if a pod is
     * free, draws random pods until it finds an unassigned one. It then turns off the old pod,
     * moves the mapping, lights the new pod and restarts timing and the timeout.
     */
    public final void reshufflePod(final Player p) {
        if (!ending)
            return;

        busyPods.remove(p);

        // When every pod in the set is already mapped, none is free, so the player is left without
        // a new pod and is no longer marked busy.
        if (podsByCode.keySet().size() >= podSet.getPods().size()) {
            Log2.log("unable to shuffle mPod to player, no available pods");
        } else {
            boolean found = false;

            while (!found) {
                Pod newPod = podSet.randomPod();

                // A pod is free when it is not mapped. Under the NONE delay the player's own pod
                // is still mapped, so it cannot be drawn again.
                if (!podsByCode.containsKey(newPod.hashCode())) {
                    if (p.getPod() != null) {
                        final Pod current = p.getPod();

                        if (current != null) {
                            current.turnOff();

                            activeEffects.remove(current);
                        }

                        podsByCode.remove(p.getPod().hashCode());
                    }

                    p.setPod(newPod);

                    podsByCode.put(newPod.hashCode(), p);

                    registerEffect(p.getPod(), p.getStyle());

                    p.startTiming();

                    // Within this class, reshufflePod runs only through armPod in the REGULAR
                    // reshuffle phases, so the timeout is rescheduled without checking the
                    // competition mode.
                    switch (config.getHitMode()) {
                        case TIMEOUT:
                        case TIMEOUT_OR_HIT:
                            p.getDispatcher()
                                    .schedule(config.getHitMode().getTimeout(), timeoutCallback);
                            break;
                    }

                    found = true;
                }
            }
        }
    }

    /**
     * Marks the player busy, turns their pod off and schedules reshufflePod on the player's
     * dispatcher after the configured delay.
     */
    public final void armPod(final Player p) {
        busyPods.add(p);

        if (p.getPod() != null) {
            final Pod current = p.getPod();

            if (current != null) {
                current.turnOff();

                activeEffects.remove(current);
            }
        }

        switch (config.getDelay()) {
            case NONE:
                p.getDispatcher().schedule(10, reshuffleCallback);
                break;
            case FIXED:
                // FIXED and RANDOM release the pod during the wait so other reshuffles can take
                // it, while NONE keeps it mapped so the player cannot get the same pod back.
                if (p.getPod() != null && podsByCode.containsKey(p.getPod().hashCode())) {
                    podsByCode.remove(p.getPod().hashCode());
                    p.setPod(null);
                }
                p.getDispatcher().schedule(config.getDelay().getFixedDelay(), reshuffleCallback);
                break;
            case RANDOM:
                if (p.getPod() != null && podsByCode.containsKey(p.getPod().hashCode())) {
                    podsByCode.remove(p.getPod().hashCode());
                    p.setPod(null);
                }

                // The range is inclusive: min 500 and max 1500 give 500 + nextInt(1001), which is
                // 500 to 1500. When min is not below max, the delay is min.
                final int s = config.getDelay().getMinDelay(),
                        e = config.getDelay().getMaxDelay();
                int delay = s;

                if (s < e)
                    delay += RandomUtil.r.nextInt(e - s + 1);

                p.getDispatcher().schedule(delay, reshuffleCallback);
                break;
        }
    }

    /**
     * One instance of each callback is shared by all players; the player whose dispatcher fires
     * arrives as the argument.
     */
    public final TimeoutCallback timeoutCallback = new TimeoutCallback(this);

    public final ResultCallback reshuffleCallback = this::reshufflePod;
}
