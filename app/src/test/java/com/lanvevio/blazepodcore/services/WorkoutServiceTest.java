package com.lanvevio.blazepodcore.services;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

import app.session.SequenceController;
import app.workout.engine.*;
import app.workout.options.*;
import avatar.AvatarStrokeStyle;
import com.lanvevio.blazepodcore.activities.models.*;
import pods.PodSet;

/** A workout runs in the WorkoutService on stand-in pods: lit pods are hit, scored and timed. */
public class WorkoutServiceTest extends PodsRun {
    @Test public void sequenceRunsToItsEnd() {
        SequenceActivityModel m = (SequenceActivityModel) SessionEngine.FACTORY.create(EngineType.SEQUENCE, EngineVariation.ORIGINAL);
        m.setBonus(3); m.selectedPods.addAll(Arrays.asList(0, 2, 1)); m.podCount = 3;
        ActivityLengthType.REPETITIONS.setRepetitions(2); m.setUnit(ActivityLengthType.REPETITIONS);
        HitMode.TIMEOUT_OR_HIT.setTimeout(1000); m.setHitType(HitMode.TIMEOUT_OR_HIT);
        Player p = new Player("me", new ArrayList<>(Arrays.asList(AvatarStrokeStyle.GREEN, AvatarStrokeStyle.RED, AvatarStrokeStyle.BLUE)), false);
        start(m, p);
        List<Integer> order = new ArrayList<>();
        order.add(hitLit(300, 0));
        order.add(hitLit(200, 0));
        order.add(hitLit(1000, -1));           // the third step times out: a strike
        order.add(hitLit(250, 0));
        order.add(hitLit(250, 0));
        order.add(hitLit(250, 0));
        idleFor(100);
        assertEquals(Arrays.asList(0, 2, 1, 0, 2, 1), order);
        assertEquals(5, p.getHits());
        assertEquals(1, p.getStrikes());
        assertEquals(Arrays.asList(300L, 200L, 250L, 250L, 250L), p.getReactionTimes());
        assertTrue(events.toString(), events.containsAll(Arrays.asList("CYCLE_ENDED", "W4", "ACTIVITY_ENDED")));
        assertTrue(pods.litPods().isEmpty());
    }

    /** A paused workout puts the lights out and counts no hits; resumed, it lights again and counts them. */
    @Test public void pauseStopsLightsAndHits() {
        ShuffleModel m = (ShuffleModel) SessionEngine.FACTORY.create(EngineType.RANDOM, EngineVariation.ORIGINAL);
        m.setRangeMin(3); m.setMultiplier(1); ActivityLengthType.HIT_COUNT.setHitCount(2); m.setUnit(ActivityLengthType.HIT_COUNT);
        m.setHitType(HitMode.HIT); m.setMode(CompetitionMode.REGULAR);
        Player p = new Player("a", new ArrayList<>(Arrays.asList(AvatarStrokeStyle.RED)));
        WorkoutController c = start(m, p);
        int lit = hitLit(0, -1);
        c.pause();
        idleFor(0);
        assertTrue(pods.litPods().isEmpty());
        pods.tap(lit);
        idleFor(100);
        assertEquals(0, p.getHits());
        c.resume();
        hitLit(100, 0);
        hitLit(100, 0);
        idleFor(100);
        assertEquals(2, p.getHits());
        assertTrue(events.toString(), events.containsAll(Arrays.asList("W1", "W2", "W4")));
    }

    /** The start sequence, started again while it plays for a session with no rounds, ends at once and plays no more. */
    @Test public void startSequenceRestartedWithoutRoundsEnds() {
        SequenceController sequence = new SequenceController();
        SessionEngine rounds = SessionEngine.FACTORY.create(EngineType.RANDOM, EngineVariation.ORIGINAL);
        rounds.setItems(new ArrayList<>(Arrays.asList(new Player("a", new ArrayList<>(Arrays.asList(AvatarStrokeStyle.RED))))));
        List<String> ended = new ArrayList<>();
        sequence.start(rounds, new PodSet(new ArrayList<>()), () -> ended.add("first"));
        idleFor(1100);
        sequence.start(SessionEngine.FACTORY.create(EngineType.RANDOM, EngineVariation.ORIGINAL), new PodSet(new ArrayList<>()), () -> ended.add("second"));
        idleFor(5000);
        assertEquals(Arrays.asList("second"), ended);
    }
}
