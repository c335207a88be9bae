/*
 * Chainable setter contract for a tags row: ids, a test flag and a raw tag list.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import java.util.List;

public interface ActivityTagsModelBuilder {
  ActivityTagsModelBuilder ids(Number... ids);

  ActivityTagsModelBuilder isTest(boolean isTest);

  ActivityTagsModelBuilder tags(List tags);
}
