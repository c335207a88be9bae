/*
 * Collects the station engines of a workout and a shared string-keyed map. isReady is the check
 * that every station's startEngine has given it pods.
 */
package app.workout.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A workout ready to run: one engine model per station, plus what it was made from (the activity,
 * the fitness test) under string keys.
 */
public final class WorkoutModel {
    public final EngineType engineType;
    public final EngineVariation variation;
    private final List<SessionEngine> engines = new ArrayList<>();
    private final Map<String, Object> resultsMap = new HashMap<>();
    /**
     * The requested station count is kept apart from the engines list; getEngineCount is what
     * Session.load uses.
     */
    private int count = 1;

    public WorkoutModel(EngineType engineType, EngineVariation variation) {
        this.engineType = engineType;
        this.variation = variation;
    }

    public EngineType getEngineType() {
        return engineType;
    }

    public List<SessionEngine> getEngines() {
        return engines;
    }

    public SessionEngine getEngine(int station) {
        return engines.get(station);
    }

    public int getEngineCount() {
        return engines.size();
    }

    /** The stations asked for. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Map<String, Object> getResultsMap() {
        return resultsMap;
    }

    /**
     * Returns the same map as getResultsMap, not a copy.
     */
    public Map<String, Object> getMetadata() {
        return resultsMap;
    }

    /** Every station got its pods. */
    public boolean isReady() {
        if (engines.isEmpty()) return false;
        for (SessionEngine engine : engines) {
            if (engine.getResult() == null) return false;
        }
        return true;
    }

    /** Names a station for logs and tracking, e.g. "sequence station 1". */
    public String describe(int station) {
        // Stations are zero-based here and one-based in the text: station 0 of a focus workout
        // reads "focus station 1".
        return engineType.value + " station " + (station + 1);
    }
}
