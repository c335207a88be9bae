/*
 * Declares the chainable setters that StartButtonsModel implements: ids, the two click listeners
 * and the activity type, each returning the builder for further calls.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.View;

import app.activity2.ActivityItem;

public interface StartButtonsModelBuilder {
    StartButtonsModelBuilder ids(Number... ids);

    StartButtonsModelBuilder setHitListener(View.OnClickListener hitListener);

    StartButtonsModelBuilder setNowListener(View.OnClickListener nowListener);

    StartButtonsModelBuilder setActivityType(ActivityItem.ActivityType activityType);
}
