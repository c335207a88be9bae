/*
 * Holds one station's configuration as generic numeric fields, its players and, once started, the
 * pods taken for it. The Factory picks a model subclass per engine type and variation. The
 * settings are filled through setters, the station is linked to its WorkoutModel, and startEngine
 * then carves this station's slice out of the manager's ready pods. WorkoutModel.isReady checks
 * getResult on every station, and WorkoutController.Session binds each station to its game
 * activity.
 */
package app.workout.engine;

import java.util.ArrayList;
import java.util.List;

import app.workout.options.ActivityLengthType;
import app.workout.options.CompetitionMode;
import app.workout.options.DataSource;
import app.workout.options.HitMode;
import app.workout.options.NotifyMode;
import com.lanvevio.blazepodcore.activities.models.DistractionModel;
import com.lanvevio.blazepodcore.activities.models.HomeBaseActivityModel;
import com.lanvevio.blazepodcore.activities.models.SequenceActivityModel;
import com.lanvevio.blazepodcore.activities.models.SequenceLevelActivityModel;
import com.lanvevio.blazepodcore.activities.models.ShuffleModel;
import pod.bluetooth.AppHolder;
import pod.bluetooth.Pod;
import pods.PodSet;

/**
 * The settings of one station of a workout and the players and pods given to it. rangeMax holds
 * the station index, rangeMin the pods, multiplier the players, limit the colours per player,
 * minHeight the cycles, maxHeight the rest between cycles in milliseconds, minCount the
 * distracting pods, count the distracting colours, repeats the pods per player and bonus the
 * steps.
 */
public class SessionEngine {

    /**
     * One shared, stateless factory instance.
     */
    public static final Factory FACTORY = new Factory();

    /** Creates the model class of an engine type and variation. */
    public static final class Factory {
        /**
         * SEQUENCE splits on LEVELS, HOME_BASE and FOCUS get their own models, and ALL_AT_ONCE and
         * RANDOM both fall to the shuffle model. The variation is passed on to every model, but
         * only SEQUENCE branches on it here.
         */
        public SessionEngine create(EngineType type, EngineVariation variation) {
            switch (type) {
                case SEQUENCE:
                    return variation == EngineVariation.LEVELS
                            ? new SequenceLevelActivityModel(type, variation)
                            : new SequenceActivityModel(type, variation);
                case HOME_BASE:
                    return new HomeBaseActivityModel(type, variation);
                case FOCUS:
                    return new DistractionModel(type, variation);
                default:
                    return new ShuffleModel(type, variation);
            }
        }
    }

    public final EngineType engineType;
    public final EngineVariation engineVariation;

    /**
     * multiplier, limit, minHeight and repeats default to 1 and the other counts to 0. With
     * rangeMin left at 0, startEngine always fails.
     */
    private int rangeMax;
    private int rangeMin;
    private int multiplier = 1;
    private int limit = 1;
    private int minHeight = 1;
    private int maxHeight;
    private int minCount;
    private int count;
    private int repeats = 1;
    private int bonus;
    /**
     * The enum settings start at the time-based length, plain hit, regular competition, no data
     * source and no notification.
     */
    private ActivityLengthType unit = ActivityLengthType.TIME;
    private HitMode hitType = HitMode.HIT;
    private CompetitionMode mode = CompetitionMode.REGULAR;
    private DataSource source = DataSource.NONE;
    private NotifyMode notifyMode = NotifyMode.NO;
    /**
     * Null until setWorkoutModel is called. Without it, startEngine treats the station as first
     * and takes pods from index 0.
     */
    private WorkoutModel workoutModel;
    private List<Player> items = new ArrayList<>();
    /**
     * Null until startEngine succeeds, and set back to null when it fails.
     */
    private PodSet result;

    public SessionEngine(EngineType engineType, EngineVariation engineVariation) {
        this.engineType = engineType;
        this.engineVariation = engineVariation;
    }

    public EngineType getEngineType() {
        return engineType;
    }

    public EngineVariation getEngineVariation() {
        return engineVariation;
    }

    /** The pods one station needs. */
    public int getRequiredPods() {
        return rangeMin;
    }

    /**
     * Takes this station's share of the ready pods, after the pods of the stations before it, and
     * gives every player its index. False when there are not enough ready pods.
     */
    public boolean startEngine() {
        // The ready pods are shared by all stations, each taking a contiguous slice in station
        // order.
        List<Pod> ready = AppHolder.manager.readyPods();
        int offset = 0;
        if (workoutModel != null) {
            // Adds up the pod needs of the stations listed before this one, stopping at this
            // station or at any station whose index is not lower. With needs 4, 3 and 2 at indexes
            // 0, 1 and 2, the third station's offset is 7 and it takes ready pods 7 and 8.
            for (SessionEngine engine : workoutModel.getEngines()) {
                if (engine == this || engine.getRangeMax() >= rangeMax) break;
                offset += engine.getRequiredPods();
            }
        }
        int needed = getRequiredPods();
        // A station needing no pods fails too, as does one whose slice would run past the ready
        // list; 8 ready pods are too few for the third station above.
        if (needed <= 0 || offset + needed > ready.size()) {
            result = null;
            return false;
        }
        // The slice is copied so the PodSet does not hold a view into the manager's list.
        result = createPodSet(new ArrayList<>(ready.subList(offset, offset + needed)));
        // Player indexes follow list order and are reassigned on every successful start.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).index = i;
        }
        return true;
    }

    /**
     * Subclasses can override this to build a different PodSet from the same slice.
     */
    protected PodSet createPodSet(List<Pod> pods) {
        return new PodSet(pods);
    }

    public PodSet getResult() {
        return result;
    }

    /** Several cycles are played, with the start sequence between them. */
    public boolean isRepeating() {
        return minHeight > 1;
    }

    public List<Player> getItems() {
        return items;
    }

    public void setItems(List<Player> items) {
        this.items = items;
    }

    /**
     * Returns the same list as getItems.
     */
    public List<Player> getTopLevelItems() {
        return items;
    }

    public WorkoutModel getWorkoutModel() {
        return workoutModel;
    }

    public void setWorkoutModel(WorkoutModel workoutModel) {
        this.workoutModel = workoutModel;
    }

    public int getRangeMax() {
        return rangeMax;
    }

    public void setRangeMax(int rangeMax) {
        this.rangeMax = rangeMax;
    }

    public int getRangeMin() {
        return rangeMin;
    }

    public void setRangeMin(int rangeMin) {
        this.rangeMin = rangeMin;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRepeats() {
        return repeats;
    }

    public void setRepeats(int repeats) {
        this.repeats = repeats;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public ActivityLengthType getUnit() {
        return unit;
    }

    public void setUnit(ActivityLengthType unit) {
        this.unit = unit;
    }

    public HitMode getHitType() {
        return hitType;
    }

    public void setHitType(HitMode hitType) {
        this.hitType = hitType;
    }

    public CompetitionMode getMode() {
        return mode;
    }

    public void setMode(CompetitionMode mode) {
        this.mode = mode;
    }

    public DataSource getSource() {
        return source;
    }

    public void setSource(DataSource source) {
        this.source = source;
    }

    /** The time a lit pod waits for a hit, in milliseconds. */
    public int getHitTimeout() {
        // Comes from the hit mode, not from any of the numeric fields.
        return hitType.getTimeout();
    }

    public NotifyMode getNotifyMode() {
        return notifyMode;
    }

    public void setNotifyMode(NotifyMode notifyMode) {
        this.notifyMode = notifyMode;
    }
}
