/*
 * Chainable setter contract for the save-filters row model; each call returns the builder so calls
 * can be strung together.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters;

import com.lanvevio.blazepodnetwork.model.BPFiltersGroup;

import java.util.List;

import app.activity.save.EditorCallbacks;

public interface SaveFiltersModelBuilder {
  SaveFiltersModelBuilder selectedCount(int selectedCount);

  SaveFiltersModelBuilder filter(BPFiltersGroup filter);

  SaveFiltersModelBuilder selectedElements(List selectedElements);

  SaveFiltersModelBuilder ids(Number... ids);

  SaveFiltersModelBuilder listener(EditorCallbacks listener);
}
