/*
 * Fluent setter contract for a timer model's flags, stations, station index, title, listener and
 * cycle total. Every method returns the builder, so calls chain.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import java.util.List;

public interface TimerModelBuilder {
    TimerModelBuilder setTimed(boolean isTimed);

    TimerModelBuilder setStations(List stations);

    TimerModelBuilder setCurrentStationIndex(int currentStationIndex);

    TimerModelBuilder setTest(boolean isTest);

    TimerModelBuilder id(Number... value);

    TimerModelBuilder setDisplayShare(boolean isDisplayShare);

    TimerModelBuilder setShowBenchmark(boolean showBenchmarkListener);

    TimerModelBuilder setTitle(String title);

    TimerModelBuilder setListener(CycleMode listener);

    TimerModelBuilder setTotalCycles(int totalCycles);
}
