/*
 * Runs a round-based pod drill in which one target pod lights each round next to a set of
 * distractor pods. bindSession checks the session type, builds a phase graph from the hit mode and
 * delay type, and starts a StateMachine that calls back into onPhaseChanged. Each ON phase picks
 * the target and distractors and registers their effects. Each OFF phase stops the target and may
 * record a timeout. onPodHit counts target hits and distractor strikes and fires HIT. bindSession
 * must run first, because it sets settings, timer and currentGroup.
 */
package app.game;

import android.os.Looper;

import com.lanvevio.blazepodcore.exceptions.RunningActivityException;
import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException;

import java.util.ArrayList;

import app.session.BaseActivity;
import app.workout.options.ActivityLengthType;
import app.workout.options.HitMode;
import app.workout.options.NotifyMode;
import avatar.AvatarStrokeStyle;
import events.ActivityEvent;
import com.lanvevio.blazepodcore.activities.models.DistractionModel;
import pod.bluetooth.Pod;
import statemachine.Phase;
import statemachine.StateGraph;
import statemachine.StateMachine;
import statemachine.Trigger;
import app.timing.RandomUtil;
import app.workout.engine.SessionEngine;
import app.workout.engine.EngineType;
import app.workout.engine.Player;

public class DistractionActivityModel extends BaseActivity {

    /**
     * Set by bindSession only after the type check passes; every phase change and hit reads it.
     */
    public DistractionModel settings;

    /**
     * Rebuilt as a fresh list on each ON phase, with no duplicates; onPodHit scans it to tell a
     * distractor hit apart from a stray hit.
     */
    public ArrayList<Pod> distractingPods;

    /**
     * The single Player that owns the target pod and every hit, strike and timeout; bindSession
     * takes it from index 0 of rounds.
     */
    public Player currentGroup;

    @Override
    public void onPhaseChanged(Trigger cause, Phase phase) {
        // On ON, a new target is chosen, different from the previous one, and then the
        // distractors are chosen.
        if (phase != Phase.ON) {
            // On OFF, the target is stopped and the round ends. Only a timeout records
            // anything here: TIMEOUT mode logs a timeout and TIMEOUT_OR_HIT logs a miss.
            if (phase == Phase.OFF) {
                // The target is stopped and dropped from activeEffects before clearEffects runs;
                // when no target has been chosen yet, getCurrentPod is null and the stop is
                // skipped.
                Pod pod = currentGroup.getCurrentPod();
                if (pod != null) {
                    pod.stop();
                    activeEffects.remove(pod);
                }
                clearEffects();
                if (cause == Trigger.TIMEOUT) {
                    if (settings.getHitMode() == HitMode.TIMEOUT) {
                        currentGroup.timeout(settings.getHitMode()
                                .getTimeout());
                    } else {
                        currentGroup.timeoutMiss(settings.getHitMode()
                                .getTimeout());
                    }
                }
            }
        } else {
            Player group = currentGroup;
            group.setCurrentPod(podSet.randomPodExcept(group.getCurrentPod()));
            distractingPods = new ArrayList<>();
            // Checked after the target is set. The draw loop below needs this many distinct pods
            // other than the target. For example, 4 participating pods allow at most 3
            // distractors, and 4 distractors throws here.
            if (settings.getDistractingPodCount() >= settings.getParticipatingPodCount()) {
                throw new RunningActivityException("Distracting pods larger or equal to participating pods");
            }
            for (int i = 0; i < settings.getDistractingPodCount(); i++) {
                boolean added = false;
                // Each draw excludes only the target, so a null or an already chosen pod is
                // discarded and drawn again until a new distractor is found.
                while (!added) {
                    Pod pod2 = podSet.randomPodExcept(currentGroup.getCurrentPod());
                    if (pod2 != null && !distractingPods.contains(pod2)) {
                        distractingPods.add(pod2);
                        added = true;
                    }
                }
            }
            Player context = currentGroup;
            // The target's effect comes from selectChoice, and complete is called once per round
            // after it.
            super.registerEffect(context.getCurrentPod(),
                    context.selectChoice());
            context.complete();

            for (Pod pod3 : distractingPods) {
                // Each distractor gets an effect chosen at random from the player's records,
                // indexed between 0 and the list size, and cast to AvatarStrokeStyle.
                super.registerEffect(pod3,
                        (AvatarStrokeStyle) currentGroup.getRecords()
                                .get(RandomUtil.randomInRange(0,
                                        currentGroup.getRecords()
                                                .size())));
            }
        }
    }

    @Override
    public void bindSession(SessionEngine model) {
        super.bindSession(model);
        if (!(model instanceof DistractionModel)) {
            throw new WrongActivityModelException();
        }
        settings = (DistractionModel) model;
        // The graph starts in ON, so the first round begins as soon as the machine runs.
        StateGraph stateGraph = new StateGraph(Phase.ON);
        // Only HIT and TIMEOUT_OR_HIT let a target hit end the ON phase.
        if (settings.getHitMode() == HitMode.HIT || settings.getHitMode() == HitMode.TIMEOUT_OR_HIT) {
            stateGraph.addTransition(Phase.ON, Trigger.HIT, Phase.OFF);
        }

        // The timeout modes add a timed exit from ON, using the hit mode's timeout as ON's delay.
        if (settings.getHitMode() == HitMode.TIMEOUT || settings.getHitMode() == HitMode.TIMEOUT_OR_HIT) {
            stateGraph.addTransition(Phase.ON, Trigger.TIMEOUT, Phase.OFF)
                    .setDelay(Phase.ON, settings.getHitMode()
                            .getTimeout());
        }

        // OFF always leads back to ON after its delay. NONE still waits a fixed 10, FIXED uses the
        // configured delay, and RANDOM picks between the min and max. Any other type leaves OFF
        // without a delay.
        stateGraph.addTransition(Phase.OFF, Trigger.TIMEOUT, Phase.ON);
        switch (settings.getDelayType()) {
            case NONE:
                stateGraph.setDelay(Phase.OFF, 10);
                break;
            case FIXED:
                stateGraph.setDelay(Phase.OFF, settings.getDelayType()
                        .getFixedDelay());
                break;
            case RANDOM:
                stateGraph.setRandomDelay(Phase.OFF, settings.getDelayType().getMinDelay(), settings.getDelayType()
                        .getMaxDelay());
                break;
            default:
                break;
        }

        // The machine runs on the main looper and reports phase changes to this object.
        Looper looper = BaseActivity.mainLooper();
        this.timer = new StateMachine(looper, stateGraph.transitions, stateGraph.delays, this);
        currentGroup = (Player) this.rounds.get(0);
    }

    public DistractionActivityModel(EngineType type) {
        super(type);
    }

    @Override
    public void onPodHit(int podId, int hitTime) {
        // Hits count only while ending is true and the machine is in ON; any other hit is ignored.
        if (ending && timer.current.phase == Phase.ON) {
            // Pods are matched by comparing hashCode with podId. A hit that is not on the target
            // is looked up among the distractors, and a hit on neither is dropped.
            if (currentGroup.getCurrentPod() == null || currentGroup.getCurrentPod()
                    .hashCode() != podId) {
                for (Pod pod : distractingPods) {
                    if (pod.hashCode() == podId) {
                        // The strike is stored under the pod's getId, and HIT fires whatever the
                        // hit mode.
                        currentGroup.strike(pod.getId(), hitTime);

                        timer.fire(Trigger.HIT);
                        // Only NOTIFY YES counts toward a limit. With a limit of 3, strikes 1 and
                        // 2 each post STRIKE_COUNTED with settings and stepIndex, and strike 3
                        // ends the cycle without posting.
                        if (settings.getNotifyMode() == NotifyMode.YES) {
                            if (currentGroup.getStrikeCount() == settings.getNotifyMode()
                                    .getStrikesLimit()) {
                                advanceCycle(false, false);
                                return;
                            }
                            org.greenrobot.eventbus.EventBus.getDefault()
                                    .post(ActivityEvent.Companion.of(ActivityEvent.ActivityEventType.STRIKE_COUNTED)
                                            .withSession(settings)
                                            .withIndex(stepIndex));
                        }
                        return;
                    }
                }
                return;
            }
            // A target hit counts only in HIT or TIMEOUT_OR_HIT, so TIMEOUT mode ignores it.
            switch (settings.getHitMode()) {
                case HIT:
                case TIMEOUT_OR_HIT:
                    currentGroup.hit(hitTime);

                    timer.fire(Trigger.HIT);
                    // With a hit-count length of 10, the tenth target hit advances the cycle; the
                    // check uses equality, so it fires only once.
                    if ((settings.getLengthType() == ActivityLengthType.HIT_COUNT || settings.getLengthType() == ActivityLengthType.TIME_OR_HIT_COUNT)
                            && currentGroup.getHitCount() == settings.getLengthType()
                            .getTargetHitCount()) {
                        advanceCycle(false, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
