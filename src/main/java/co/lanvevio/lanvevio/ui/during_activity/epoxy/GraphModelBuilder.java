/*
 * Fluent setter contract for the chart model. GraphModel implements it and returns itself, so
 * calls chain.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import java.util.List;

public interface GraphModelBuilder {
  GraphModelBuilder setCount(int selectedIndex);

  GraphModelBuilder setNewGraphData(List values);

  GraphModelBuilder id(Number... value);

  GraphModelBuilder setMissHits(Integer maxValue);

  GraphModelBuilder setMissHitsTimeOut(Settings2.TimeOutSetting onSelected);
}
