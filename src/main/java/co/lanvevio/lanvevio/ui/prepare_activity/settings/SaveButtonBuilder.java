/*
 * Chained setter contract for the save button's Epoxy model, covering its ids, click handling and
 * activity kind; each method returns the builder.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.View;

import app.activity2.ActivityItem;

public interface SaveButtonBuilder {

  SaveButtonBuilder setIds(Number... ids);

  SaveButtonBuilder clickListener(View.OnClickListener clickListener);

  SaveButtonBuilder setActivityType(ActivityItem.ActivityType activityType);
}
