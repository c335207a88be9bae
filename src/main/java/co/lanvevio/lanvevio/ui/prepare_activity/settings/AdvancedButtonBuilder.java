/*
 * Chained setter contract for the advanced button's Epoxy model, covering its id, click handling,
 * publish state, block state and activity kind. Every method returns the builder, so configuration
 * reads as one expression.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.View;

import app.activity2.ActivityItem;

import com.lanvevio.blazepodnetwork.model.BPActivityPublishStatus;

public interface AdvancedButtonBuilder {

  AdvancedButtonBuilder setId(long id);

  AdvancedButtonBuilder setClickListener(View.OnClickListener clickListener);

  AdvancedButtonBuilder setPublishStatus(BPActivityPublishStatus publishStatus);

  AdvancedButtonBuilder setActivityBlocked(boolean isActivityBlocked);

  AdvancedButtonBuilder setActivityType(ActivityItem.ActivityType activityType);
}
