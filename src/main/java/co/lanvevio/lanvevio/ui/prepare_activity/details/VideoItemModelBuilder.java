/*
 * Chainable setter contract for the video row: lifecycle owner, ids, url and activity id, each
 * returning the builder.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import androidx.lifecycle.LifecycleOwner;

public interface VideoItemModelBuilder {
  VideoItemModelBuilder lifeOwner(LifecycleOwner lifeOwner);

  VideoItemModelBuilder ids(Number... ids);

  VideoItemModelBuilder url(String url);

  VideoItemModelBuilder activityId(String activityId);
}
