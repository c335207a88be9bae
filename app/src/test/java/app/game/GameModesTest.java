/*
 * Checks how the engines built by SessionEngine.FACTORY score pod taps, using the pods, events and
 * timing helpers inherited from PodsRun. Each test configures a model and starts it for one or
 * more players. It then drives the model with hitLit, idleFor and pods.tap, and stops once events
 * contains W4 or a step limit is reached. Timeouts, hit counts and repetitions are set on the enum
 * constants themselves, which are single JVM-wide instances, so each test sets the ones it uses.
 * Counts read back from the Player objects show which steps became hits, strikes, timeout misses
 * or light-outs.
 */
package app.game;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

import app.workout.engine.*;
import app.workout.options.*;
import avatar.AvatarStrokeStyle;
import com.lanvevio.blazepodcore.activities.models.*;
import com.lanvevio.blazepodcore.services.PodsRun;

/** The rules of the game modes: what counts as a hit, a strike, a miss or a light-out, and when a station ends. */
public class GameModesTest extends PodsRun {
    /**
     * Copies the varargs into an ArrayList, which, unlike Arrays.asList alone, can grow and
     * shrink.
     */
    static Player player(String n, AvatarStrokeStyle... c) { return new Player(n, new ArrayList<>(Arrays.asList(c))); }

    /** In TIMEOUT mode the lights only time out: hits are ignored, each step is a light-out, ONCE ends after one pass. */
    @Test public void sequenceTimeoutModeIgnoresHits() {
        SequenceActivityModel m = (SequenceActivityModel) SessionEngine.FACTORY.create(EngineType.SEQUENCE, EngineVariation.ORIGINAL);
        // selectedPods is a list the model owns, filled here in the order 1, 0, with podCount kept
        // equal to its size, 2.
        m.setBonus(2); m.selectedPods.addAll(Arrays.asList(1, 0)); m.podCount = 2;
        m.setUnit(ActivityLengthType.ONCE);
        // The 800 ms timeout is stored on HitMode.TIMEOUT itself, not on this model.
        HitMode.TIMEOUT.setTimeout(800); m.setHitType(HitMode.TIMEOUT);
        Player p = player("a", AvatarStrokeStyle.GREEN, AvatarStrokeStyle.GREEN);
        start(m, p);
        hitLit(800, -1);
        hitLit(100, 0);
        idleFor(800);
        // Expected: two light-outs, one per pod in the single ONCE pass, with no strikes and no
        // hits.
        assertEquals(Arrays.asList(2, 0, 0), Arrays.asList(p.getLightOuts(), p.getStrikes(), p.getHits()));
        assertTrue(events.toString(), events.contains("W4"));
    }

    @Test public void firstToHitGivesTheOthersAStrike() {
        ShuffleModel m = (ShuffleModel) SessionEngine.FACTORY.create(EngineType.RANDOM, EngineVariation.ORIGINAL);
        // The station length of two hits is set on the shared HIT_COUNT constant.
        m.setRangeMin(4); m.setMultiplier(2); ActivityLengthType.HIT_COUNT.setHitCount(2); m.setUnit(ActivityLengthType.HIT_COUNT);
        m.setHitType(HitMode.HIT); m.setMode(CompetitionMode.FIRST_TO_HIT);
        Player a = player("a", AvatarStrokeStyle.RED), b = player("b", AvatarStrokeStyle.BLUE);
        start(m, a, b);
        // k % 2 alternates the second argument 0, 1, 0, and so on; at most ten steps are taken,
        // and the loop ends as soon as W4 is in events.
        for (int k = 0; k < 10 && !events.contains("W4"); k++) hitLit(150, k % 2);
        assertTrue(events.toString(), events.contains("W4"));
        // The leader has exactly two hits, the HIT_COUNT length, and each player's strikes equal
        // the other's hits, so every hit gives the other player one strike.
        assertEquals(2, Math.max(a.getHits(), b.getHits()));
        assertEquals(a.getHits(), b.getStrikes());
        assertEquals(b.getHits(), a.getStrikes());
    }

    @Test public void focusDistractorIsAStrikeAndTimeoutAMiss() {
        DistractionModel m = (DistractionModel) SessionEngine.FACTORY.create(EngineType.FOCUS, EngineVariation.ORIGINAL);
        m.setRangeMin(4); m.setMinCount(2); ActivityLengthType.HIT_COUNT.setHitCount(2); m.setUnit(ActivityLengthType.HIT_COUNT);
        HitMode.TIMEOUT_OR_HIT.setTimeout(1000); m.setHitType(HitMode.TIMEOUT_OR_HIT);
        // The target colour is GREEN; RED and PINK are distractors, so a lit pod of another colour
        // counts as a distractor.
        Player a = player("a", AvatarStrokeStyle.GREEN); a.setDistractingColors(Arrays.asList(AvatarStrokeStyle.RED, AvatarStrokeStyle.PINK));
        start(m, a);
        for (int k = 0; k < 10 && !events.contains("W4"); k++) {
            hitLit(0, -1);
            int target = -1, other = -1;
            // Scans the lit pods: the green one becomes target, and the last non-green one is kept
            // as other.
            for (int i : pods.litPods()) { if (pods.litColor(i) == AvatarStrokeStyle.GREEN) target = i; else other = i; }
            // Step 0 taps a distractor, step 1 waits out the 1000 ms timeout, and later steps tap
            // the target until two hits end the station.
            if (k == 0) { idleFor(200); pods.tap(other); idleFor(0); }
            else if (k == 1) idleFor(1000);
            else { idleFor(200); pods.tap(target); idleFor(0); }
        }
        assertTrue(events.toString(), events.contains("W4"));
        // Traced: one strike from step 0, one timeout miss from step 1, and two hits from steps 2
        // and 3, matching the HIT_COUNT of 2.
        assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(a.getStrikes(), a.getTimeoutMisses(), a.getHits()));
    }

    /** Home base: each corner hit or timeout is followed by the home base, which must be hit; a corner timeout is a strike. */
    @Test public void homeBaseAlternatesCornersAndHome() {
        HomeBaseActivityModel m = (HomeBaseActivityModel) SessionEngine.FACTORY.create(EngineType.HOME_BASE, EngineVariation.ORIGINAL);
        m.setRangeMin(3); ActivityLengthType.HIT_COUNT.setHitCount(2); m.setUnit(ActivityLengthType.HIT_COUNT);
        // The corner timeout goes through setCornerTimeout on TIMEOUT_OR_HIT, and the home base
        // uses HIT alone.
        HitMode.TIMEOUT_OR_HIT.setCornerTimeout(1000); m.setCornerHitMode(HitMode.TIMEOUT_OR_HIT); m.setHomeHitMode(HitMode.HIT);
        Player p = player("a", AvatarStrokeStyle.GREEN); p.setHomeBaseColor(AvatarStrokeStyle.BLUE);
        start(m, p);
        List<AvatarStrokeStyle> shown = new ArrayList<>();
        for (int k = 0; k < 12 && !events.contains("W4"); k++) {
            hitLit(0, -1);
            // Records the colour of the first lit pod at each step: GREEN marks a corner, BLUE the
            // home base colour.
            shown.add(pods.litColor(pods.litPods().get(0)));
            // At step 2 the call waits 1000 ms, the corner timeout, with -1; every other step
            // waits 150 ms with 0.
            hitLit(k == 2 ? 1000 : 150, k == 2 ? -1 : 0);
        }
        // Five colours are seen: corners at steps 0, 2 and 4, with home between. With step 2's
        // corner timed out as the one strike, the corner hits at steps 0 and 4 make the two hits,
        // so home hits are not counted as hits.
        assertEquals(Arrays.asList(AvatarStrokeStyle.GREEN, AvatarStrokeStyle.BLUE, AvatarStrokeStyle.GREEN, AvatarStrokeStyle.BLUE, AvatarStrokeStyle.GREEN), shown);
        assertEquals(Arrays.asList(2, 1), Arrays.asList(p.getHits(), p.getStrikes()));
    }

    /** All at once: the player's pods all light, each hit puts one out, a repetition ends when all are out. */
    @Test public void allAtOnceRepeatsUntilAllOut() {
        ShuffleModel m = (ShuffleModel) SessionEngine.FACTORY.create(EngineType.ALL_AT_ONCE, EngineVariation.ORIGINAL);
        // Expected lit counts fall 3, 2, 1 twice, one pod going out per hit; that makes six hits
        // over the two REPETITIONS.
        m.setRangeMin(3); m.setRepeats(3); ActivityLengthType.REPETITIONS.setRepetitions(2); m.setUnit(ActivityLengthType.REPETITIONS);
        Player a = player("a", AvatarStrokeStyle.RED);
        start(m, a);
        List<Integer> litCounts = new ArrayList<>();
        // The size of litPods is sampled before each hit.
        for (int k = 0; k < 12 && !events.contains("W4"); k++) { hitLit(0, -1); litCounts.add(pods.litPods().size()); hitLit(100, 0); }
        assertEquals(Arrays.asList(3, 2, 1, 3, 2, 1), litCounts);
        assertEquals(Arrays.asList(6, 2), Arrays.asList(a.getHits(), a.getReps()));
    }

    /** Levels: after a level's hits the next level starts; the station ends after the last level. */
    @Test public void levelsAdvance() {
        SequenceLevelActivityModel m = (SequenceLevelActivityModel) SessionEngine.FACTORY.create(EngineType.SEQUENCE, EngineVariation.LEVELS);
        m.setBonus(2); m.selectedPods.addAll(Arrays.asList(0, 1)); m.podCount = 2;
        // With two levels given, the station is expected to end after 4 hits, two per level.
        m.setLevels(Arrays.asList(new app.workout.WorkoutLevel(2, 600), new app.workout.WorkoutLevel(2, 500)));
        DataSource.FIXED.setFixedDelay(600); m.setSource(DataSource.FIXED);
        HitMode.TIMEOUT_OR_HIT.setTimeout(1000); m.setHitType(HitMode.TIMEOUT_OR_HIT);
        // The TIME length is 60000, so the end seen here comes from finishing the last level.
        m.setUnit(ActivityLengthType.TIME); ActivityLengthType.TIME.setDuration(60000);
        Player a = player("a", AvatarStrokeStyle.GREEN, AvatarStrokeStyle.RED);
        start(m, a);
        for (int k = 0; k < 10 && !events.contains("W4"); k++) hitLit(100, 0);
        assertEquals(Arrays.asList(4, 2), Arrays.asList(a.getHits(), a.getLevels()));
        assertEquals(1, Collections.frequency(events, "LEVEL_START"));
        assertTrue(events.contains("W4"));
    }

    /** Focus with a home base: a hit or a timeout (a miss) on the target lights the home base, which must be hit before the next target. */
    @Test public void focusHomeBaseReturnsHomeAfterEachTarget() {
        DistractionModel m = (DistractionModel) SessionEngine.FACTORY.create(EngineType.FOCUS, EngineVariation.HOME_BASE);
        m.setRangeMin(4); m.setMinCount(1); ActivityLengthType.HIT_COUNT.setHitCount(2); m.setUnit(ActivityLengthType.HIT_COUNT);
        HitMode.TIMEOUT_OR_HIT.setTimeout(1000); m.setHitType(HitMode.TIMEOUT_OR_HIT);
        Player p = player("a", AvatarStrokeStyle.GREEN); p.setDistractingColors(Arrays.asList(AvatarStrokeStyle.RED)); p.setHomeBaseColor(AvatarStrokeStyle.BLUE);
        start(m, p);
        List<Object> home = new ArrayList<>();
        for (int k = 0; k < 6 && !events.contains("W4"); k++) {
            hitLit(0, -1);
            int target = -1;
            for (int i : pods.litPods()) if (pods.litColor(i) == AvatarStrokeStyle.GREEN) target = i;
            // Step 1 lets the target time out; other steps tap it after 200 ms. Either way the
            // home base is expected next.
            if (k == 1) idleFor(1000); else { idleFor(200); pods.tap(target); idleFor(0); }
            if (events.contains("W4")) break;
            // Records the lit pods with the first pod's colour, for example [0]BLUE for the home
            // base lit on pod 0.
            home.add(pods.litPods() + "" + pods.litColor(pods.litPods().get(0)));
            hitLit(150, 0);
        }
        // Only two entries: step 0 hits and step 1 times out, each followed by home. Step 2's hit
        // is the second hit, and W4 breaks the loop before home is recorded.
        assertEquals(Arrays.asList("[0]BLUE", "[0]BLUE"), home);
        assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(p.getHits(), p.getTimeoutMisses(), p.getStrikes()));
        assertTrue(events.contains("W4"));
    }
}
