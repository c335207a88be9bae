/*
 * Chained setters a controller uses to fill an ActivityAccessoriesModel; each returns the builder.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import java.util.List;

// @formatter:off
public interface ActivityAccessoriesModelBuilder {

  ActivityAccessoriesModelBuilder accessories(List tags);

  ActivityAccessoriesModelBuilder ids(Number... ids);
}
// @formatter:on
