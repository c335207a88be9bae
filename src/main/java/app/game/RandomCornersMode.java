/*
 * Runs a home-base drill for one player: a random corner pod lights, then after a delay the
 * home-base pod lights, and the loop repeats. bindSession builds a StateGraph that cycles through
 * RANDOM_POD_FROM_CORNERS, DELAY_BEFORE_HOME_BASE, HOME_BASE and DELAY_BEFORE_CORNERS. It adds HIT
 * or TIMEOUT edges and delays from the model's hit modes and delay settings. onPodHit turns a
 * matching hit into a HIT trigger. onPhaseChanged, which the StateMachine calls, moves the
 * player's pod between a corner and the home base, records results and switches light effects.
 * bindSession must run before any hit or phase callback, because it sets pod, config, state and
 * timer.
 */
package app.game;

import events.ActivityEvent;
import events.ActivityEvent.ActivityEventType;
import app.workout.engine.EngineType;
import app.workout.engine.Player;
import app.workout.engine.SessionEngine;
import org.greenrobot.eventbus.EventBus;
import com.lanvevio.blazepodcore.activities.models.HomeBaseActivityModel;
import pod.bluetooth.Pod;
import podsets.RandomCornersState;
import app.session.BaseActivity;
import app.workout.options.ActivityLengthType;
import app.workout.options.HitMode;
import statemachine.Phase;
import statemachine.StateGraph;
import statemachine.StateMachine;
import statemachine.Trigger;
import app.timing.RandomUtil;

import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException;

public final class RandomCornersMode extends BaseActivity {
    public RandomCornersState state;
    /**
     * Only the first entry of rounds is used; its pod is moved between a corner and the home base
     * on every cycle.
     */
    public Player pod;
    public HomeBaseActivityModel config;

    // value reported with the last hit
    public int hitValue;

    public RandomCornersMode(final EngineType e) {
        super(e);
    }

    @Override
    public final void bindSession(final SessionEngine config) {
        super.bindSession(config);

        // The parameter shadows the config field, so after the cast every later read goes through
        // this.config.
        if (!(config instanceof HomeBaseActivityModel))
            throw new WrongActivityModelException();

        pod = rounds.get(0);
        this.config = (HomeBaseActivityModel) config;
        // The pod set is read from the model itself and cast, so a model whose pod set is not a
        // RandomCornersState fails here with ClassCastException.
        state = (RandomCornersState) this.config.getPodSet();


        // The graph starts on a corner pod. Each lit phase gets a HIT edge, a timed TIMEOUT edge,
        // or both, chosen by its own hit mode. The two delay phases only ever leave on TIMEOUT
        // after their configured wait.
        StateGraph stateGraph = new StateGraph(Phase.RANDOM_POD_FROM_CORNERS);

        // Example: with corners mode TIMEOUT_OR_HIT, both this edge and the timed edge below are
        // added, so either a hit or the corner timeout leads to DELAY_BEFORE_HOME_BASE.
        if (this.config.getCornersHitMode() == HitMode.HIT || this.config.getCornersHitMode() == HitMode.TIMEOUT_OR_HIT)
            stateGraph.addTransition(Phase.RANDOM_POD_FROM_CORNERS, Trigger.HIT, Phase.DELAY_BEFORE_HOME_BASE);

        if (this.config.getCornersHitMode() == HitMode.TIMEOUT || this.config.getCornersHitMode() == HitMode.TIMEOUT_OR_HIT) {
            stateGraph
                    .addTransition(Phase.RANDOM_POD_FROM_CORNERS, Trigger.TIMEOUT, Phase.DELAY_BEFORE_HOME_BASE)
                    .setDelay(Phase.RANDOM_POD_FROM_CORNERS, this.config.getCornersHitMode().getCornersTimeout());
        }

        stateGraph
                .addTransition(Phase.DELAY_BEFORE_HOME_BASE, Trigger.TIMEOUT, Phase.HOME_BASE);

        // NONE sets a zero delay; FIXED and RANDOM read their values from the delay constant that
        // the model returns.
        switch (this.config.getHomeBaseDelay()) {
            case NONE:
                stateGraph
                        .setDelay(Phase.DELAY_BEFORE_HOME_BASE, 0);
                break;
            case FIXED:
                stateGraph
                        .setDelay(Phase.DELAY_BEFORE_HOME_BASE, this.config.getHomeBaseDelay().getHomeBaseFixedDelay());
                break;
            case RANDOM:
                stateGraph
                        .setRandomDelay(
                                Phase.DELAY_BEFORE_HOME_BASE,
                                this.config.getHomeBaseDelay().getHomeBaseMinDelay(),
                                this.config.getHomeBaseDelay().getHomeBaseMaxDelay()
                        );
                break;
        }

        if (this.config.getHomeBaseHitMode() == HitMode.HIT || this.config.getHomeBaseHitMode() == HitMode.TIMEOUT_OR_HIT)
            stateGraph.addTransition(Phase.HOME_BASE, Trigger.HIT, Phase.DELAY_BEFORE_CORNERS);

        if (this.config.getHomeBaseHitMode() == HitMode.TIMEOUT || this.config.getHomeBaseHitMode() == HitMode.TIMEOUT_OR_HIT) {
            stateGraph
                    .addTransition(Phase.HOME_BASE, Trigger.TIMEOUT, Phase.DELAY_BEFORE_CORNERS)
                    .setDelay(Phase.HOME_BASE, this.config.getHomeBaseHitMode().getHomeBaseTimeout());
        }

        stateGraph
                .addTransition(Phase.DELAY_BEFORE_CORNERS, Trigger.TIMEOUT, Phase.RANDOM_POD_FROM_CORNERS);

        // The same three delay choices as for the home base, applied to the gap before the next
        // corner.
        switch (this.config.getCornersDelay()) {
            case NONE:
                stateGraph
                        .setDelay(Phase.DELAY_BEFORE_CORNERS, 0);
                break;
            case FIXED:
                stateGraph
                        .setDelay(Phase.DELAY_BEFORE_CORNERS, this.config.getCornersDelay().getCornersFixedDelay());
                break;
            case RANDOM:
                stateGraph
                        .setRandomDelay(
                                Phase.DELAY_BEFORE_CORNERS,
                                this.config.getCornersDelay().getCornersMinDelay(),
                                this.config.getCornersDelay().getCornersMaxDelay()
                        );
                break;
        }

        // The machine is built only after every edge and delay is in place, and this mode is
        // passed as the listener whose onPhaseChanged reacts to each transition.
        timer = new StateMachine(
                mainLooper(),
                stateGraph.transitions,
                stateGraph.delays,
                this
        );
    }

    @Override
    public final void onPodHit(final int code, final int value) {
        // A hit counts only while ending is set and only when its code equals the hash code of the
        // pod now assigned to the player. So in HOME_BASE only the home-base pod matches, and in a
        // corner phase only the chosen corner does.
        if (ending) {
            if (pod == null || pod.getPod() == null)
                return;

            if (pod.getPod().hashCode() != code)
                return;

            // Kept so that onPhaseChanged can record it with recordHit when the corner phase moves
            // to DELAY_BEFORE_HOME_BASE on HIT; home-base hits never reach recordHit.
            this.hitValue = value;

            timer.fire(Trigger.HIT);

            // The check uses equality, so the cycle advances exactly when the player's hit count
            // equals the target, not on every hit after it.
            if (
                    (config.getLengthType() == ActivityLengthType.HIT_COUNT
                            || config.getLengthType() == ActivityLengthType.TIME_OR_HIT_COUNT)
                            && pod.getHitCount() == config.getLengthType().getTargetHitCount()
            ) {
                advanceCycle(false, false);
            }
        }
    }

    @Override
    public final void onPhaseChanged(final Trigger trigger, final Phase newPhase) {
        switch (newPhase) {
            case RANDOM_POD_FROM_CORNERS:
                // index 0 is the home base, the corners follow it
                pod.setPod(
                        state.getPodCount() <= 1 ? null :
                                (Pod) state.getPods().get(RandomUtil.randomInRange(1, state.getPodCount()))
                );

                if (pod.getPod() == null)
                    advanceCycle(false, false);
                else {
                    EventBus
                            .getDefault()
                            .post(
                                    ActivityEvent
                                            .Companion
                                            .of(ActivityEventType.HOME_BASE_RANDOM_POD_FROM_CORNERS)
                                            .withSession(config)
                            );

                    // The corner uses the player's normal style, while HOME_BASE uses
                    // getHomeBaseStyle, so the two kinds of pod look different.
                    registerEffect(pod.getPod(), pod.getStyle());

                    pod.startTiming();
                }

                break;
            case DELAY_BEFORE_HOME_BASE:
                // A TIMEOUT arrives here only when the corner hit mode has a timed edge. Plain
                // TIMEOUT mode records a timeout, while TIMEOUT_OR_HIT counts the missed corner as
                // a strike, using the corner timeout as its time.
                switch (trigger) {
                    case HIT:
                        pod.recordHit(hitValue);
                        break;
                    case TIMEOUT:
                        if (config.getCornersHitMode() == HitMode.TIMEOUT)
                            pod.recordTimeout(config.getCornersHitMode().getCornersTimeout());
                        else
                            pod.recordStrike(config.getCornersHitMode().getCornersTimeout());
                        break;
                }

                // Turns the corner effect off for the wait before the home base.
                clearEffects();

                break;
            case HOME_BASE:
                // The home base is fixed, so no draw is made and no event is posted, unlike the
                // corner phase.
                pod.setPod((Pod) state.getPods().get(0));

                registerEffect(pod.getPod(), pod.getHomeBaseStyle());

                break;
            case DELAY_BEFORE_CORNERS:
                // Clears the home-base effect for the wait before the next corner.
                clearEffects();

                break;
        }
    }
}
