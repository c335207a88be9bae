/*
 * Plays a short start cue on a pod set. After a one-second wait, a state machine alternates 200 ms
 * ON and OFF phases. Each ON phase lights every pod with an effect taken from the session's
 * top-level rounds. start must run before the timer fires, because onStateChanged reads the pods
 * and rounds that start stores. After the eighth flash, the OFF phase stops the machine and calls
 * the completion callback; with no rounds, start calls it at once.
 */
package app.session;

import app.workout.engine.Player;
import app.workout.engine.SessionEngine;

import avatar.AvatarStrokeStyle;

import pod.bluetooth.Pod;

import pods.PodSet;

import statemachine.Listener;
import statemachine.Phase;
import statemachine.StateGraph;
import statemachine.StateMachine;
import statemachine.Trigger;

import java.util.List;

/**
 * Controls the short round start animation sequence driven by a timer.
 */
public final class SequenceController {

    public StateMachine timer;   // state machine that drives cues
    public PodSet podSet;        // pods participating in the sequence
    public List<Player> rounds;  // rounds used to gather effects
    public CompletionCallback listener; // called when animation ends
    public int step = 0;

    public SequenceController() {
        // build timing graph: wait -> [on, off] repeating
        StateGraph graph = new StateGraph(Phase.WAIT)
                .addTransition(Phase.WAIT, Trigger.TIMEOUT, Phase.ON)
                .addTransition(Phase.ON, Trigger.TIMEOUT, Phase.OFF)
                .addTransition(Phase.OFF, Trigger.TIMEOUT, Phase.ON)
                .setDelay(Phase.WAIT, 1000)
                .setDelay(Phase.OFF, 200)
                .setDelay(Phase.ON, 200);

        timer = new StateMachine(graph.transitions, graph.delays, createStateListener());
    }

    public final Listener createStateListener() {
        return this::onStateChanged;
    }

    public final void onStateChanged(Trigger trigger, Phase state) {
        switch (state) {
            case WAIT:
                // Resetting here makes each run begin from the first round and its first effect.
                step = 0;
                break;
            case ON: {
                // Rounds rotate on every flash, and the effect index advances once per full pass:
                // with 2 rounds, steps 0 to 7 use rounds 0,1,0,1,… and effect indices
                // 0,0,1,1,2,2,3,3, each taken modulo that round's effect count.
                Player round = rounds.get(step % rounds.size());
                int heightCount = round.getEffects().size();
                AvatarStrokeStyle effect = round.getEffects().get((step / rounds.size()) % heightCount);
                for (Pod pod : podSet.getPods()) {
                    pod.playEffect(effect);
                }
                step++;
                break;
            }
            case OFF: {
                for (Pod pod : podSet.getPods()) {
                    pod.turnOff();
                }
                // Step reaches 8 only after the eighth ON phase, so the sequence ends after eight
                // flashes, with the pods already turned off.
                if (step == 8) {
                    timer.running = false;
                    timer.stop();
                    listener.onFinished();
                }
                break;
            }
            default:
                break;
        }
    }

    public final void start(SessionEngine session, PodSet podSet, CompletionCallback listener) {
        this.podSet = podSet;
        this.listener = listener;
        this.rounds = session.getTopLevelItems();
        // A sequence that is still playing is cut short without calling its earlier listener, and
        // its pods are turned off.
        if (timer.running) {
            for (Pod pod : podSet.getPods()) {
                pod.turnOff();
            }
            timer.running = false;
            timer.stop();
        }
        if (rounds.isEmpty()) {
            this.listener.onFinished();
            return;
        }
        timer.start();
    }
}
