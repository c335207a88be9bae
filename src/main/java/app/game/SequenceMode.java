/*
 * Lights the pods of a fixed sequence one step at a time for a single player. bindSession builds a
 * two-phase graph: STEP shows the current step's pod and OFF is the gap between steps. STEP ends
 * on a hit, a timeout or either, depending on the hit mode, and OFF returns to STEP after the
 * configured delay. onPodHit fires HIT only for the lit pod during STEP. onPhaseChanged records
 * the outcome, checks strikes and the last step to end the cycle, and lights each step with its
 * style while posting SEQUENCE_STEP.
 */
package app.game;

import events.ActivityEvent;
import events.ActivityEvent.ActivityEventType;
import app.workout.engine.EngineType;
import app.workout.engine.Player;
import app.workout.engine.SessionEngine;
import org.greenrobot.eventbus.EventBus;
import com.lanvevio.blazepodcore.activities.models.SequenceActivityModel;
import pod.bluetooth.Pod;
import podsets.SequenceState;
import app.session.BaseActivity;
import app.workout.options.ActivityLengthType;
import avatar.AvatarStrokeStyle;
import app.workout.options.HitMode;
import app.workout.options.NotifyMode;
import statemachine.Phase;
import statemachine.StateGraph;
import statemachine.StateMachine;
import statemachine.Trigger;

import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException;

public class SequenceMode extends BaseActivity {

    public SequenceState state;

    public Player pod;

    public SequenceActivityModel config;

    // value reported with the last hit
    public int hitValue;

    public SequenceMode(final EngineType e) {
        super(e);
    }

    @Override
    public void bindSession(final SessionEngine config) {
        super.bindSession(config);

        if (!(config instanceof SequenceActivityModel)) {
            throw new WrongActivityModelException();
        }

        this.config = (SequenceActivityModel) config;
        // The sequence state is the inherited podSet, cast; its sequence list maps a step index to
        // a pod.
        this.state = (SequenceState) podSet;

        pod = this.rounds.get(0);

        // The graph starts in STEP rather than OFF, and OFF always returns to STEP on TIMEOUT.
        final StateGraph stateGraph = new StateGraph(Phase.STEP)
                .addTransition(Phase.OFF, Trigger.TIMEOUT, Phase.STEP);

        if (
                this.config.getHitMode() == HitMode.TIMEOUT
                        || this.config.getHitMode() == HitMode.TIMEOUT_OR_HIT
        ) {
            stateGraph
                    .addTransition(Phase.STEP, Trigger.TIMEOUT, Phase.OFF)
                    .setDelay(Phase.STEP, this.config.getHitMode().getTimeout());
        }

        if (this.config.getHitMode().allowsHit())
            stateGraph.addTransition(Phase.STEP, Trigger.HIT, Phase.OFF);

        // NONE still gives OFF a delay of 10, while FIXED and RANDOM use the model's values.
        switch (this.config.getDelay()) {
            case NONE:
                stateGraph.setDelay(Phase.OFF, 10);
                break;
            case FIXED:
                stateGraph.setDelay(Phase.OFF, this.config.getDelay().getFixedDelay());
                break;
            case RANDOM:
                stateGraph
                        .setRandomDelay(Phase.OFF, this.config.getDelay().getMinDelay(), this.config.getDelay().getMaxDelay());
                break;
        }

        timer = new StateMachine(
                mainLooper(),
                stateGraph.transitions,
                stateGraph.delays,
                this
        );
    }

    @Override
    public final void onPodHit(final int code, final int value) {
        if (ending) {
            if (pod == null || pod.getPod() == null) {
                return;
            }

            if (pod.getPod().hashCode() != code) {
                return;
            }

            // During OFF the player still holds the last step's pod, so without this check a tap
            // in the gap would fire HIT.
            if (!timer.current.phase.equals(Phase.STEP)) {
                return;
            }

            this.hitValue = value;

            timer.fire(Trigger.HIT);
        }
    }

    @Override
    public void onPhaseChanged(final Trigger t, final Phase newPhase) {
        switch (newPhase) {
            case OFF:
                // stopTiming is skipped for the INITIAL trigger; every HIT or TIMEOUT entry closes
                // the timing that STEP started.
                if (t != Trigger.INITIAL) {
                    pod.stopTiming();
                }

                clearEffects();

                // HIT records the stored hitValue. TIMEOUT records a plain timeout in TIMEOUT mode
                // and a strike in any other mode with a timed edge.
                switch (t) {
                    case HIT:
                        pod.recordHit(hitValue);
                        break;
                    case TIMEOUT:
                        if (config.getHitMode() == HitMode.TIMEOUT) {
                            pod.recordTimeout(config.getHitMode().getTimeout());
                        } else {
                            pod.recordStrike(config.getHitMode().getTimeout());

                            // With strike notices on, the cycle ends when the strike count equals
                            // the limit; for example, a limit of 3 ends on the third strike.
                            // Earlier strikes post STRIKE_COUNTED instead.
                            if (config.getStrikeSetting() == NotifyMode.YES) {
                                if (pod.getStrikeCount() == config.getStrikeSetting().getStrikesLimit()) {
                                    advanceCycle(false, false);
                                } else {
                                    EventBus
                                            .getDefault()
                                            .post(
                                                    ActivityEvent
                                                            .Companion
                                                            .of(ActivityEventType.STRIKE_COUNTED)
                                                            .withSession(config)
                                                            .withIndex(stepIndex)
                                            );
                                }
                            }
                        }
                        break;
                }

                // At the last step the length type decides the outcome. ONCE completes.
                // REPETITIONS completes when getRepetition() plus one equals the target, for
                // example repetition 2 with 3 repetitions. Otherwise the player is marked not
                // completed.
                if (pod.getStepIndex() == config.getLastStepIndex()) {
                    if (config.getLengthType() == ActivityLengthType.ONCE) {
                        advanceCycle(false, false);
                        pod.setCompleted(true);
                    } else if (config.getLengthType() == ActivityLengthType.REPETITIONS
                            && pod.getRepetition() + 1 == config.getLengthType().getRepetitions()) {
                        pod.setCompleted(true);
                        advanceCycle(false, false);
                    } else {
                        pod.setCompleted(false);
                    }
                }
                break;
            case STEP:
                // Both the pod and its style are looked up by the player's current step index.
                pod.setPod((Pod) state.sequence.get(pod.getStepIndex()));

                AvatarStrokeStyle asStyle = (AvatarStrokeStyle) pod.getStepStyles().get(pod.getStepIndex());

                // RANDOM is resolved to a concrete style for each step and saved on the player, so
                // the stored style matches the one shown.
                if (asStyle == AvatarStrokeStyle.RANDOM) {
                    asStyle = AvatarStrokeStyle.Companion.random();
                }

                pod.setStyle(asStyle);

                registerEffect(pod.getPod(), asStyle);

                pod.startTiming();

                EventBus
                        .getDefault()
                        .post(ActivityEvent
                                .Companion
                                .of(ActivityEventType.SEQUENCE_STEP)
                                .withIndex(stepIndex)
                                .withSession(config)
                                .withRounds(rounds)
                        );
                break;
        }
    }
}
