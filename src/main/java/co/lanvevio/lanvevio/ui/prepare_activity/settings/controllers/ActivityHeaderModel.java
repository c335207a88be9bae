/*
 * Builder-style Epoxy model for the activity header of the older settings list. Each setter writes
 * one field of ActivityWithSettingsModel and returns this for chaining. The parent does the
 * binding through HeaderHolder and the header layout chosen below.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers;

import android.view.ViewParent;

import java.util.List;

import co.lanvevio.lanvevio.R;

/** The activity header row of the older prepare screen's settings list. */
public class ActivityHeaderModel extends ActivityWithSettingsModel {

    public ActivityHeaderModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    public ActivityHeaderModel displayName(String displayName) {
        this.name = displayName;
        return this;
    }

    public ActivityHeaderModel tags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public ActivityHeaderModel description(String description) {
        this.description = description;
        return this;
    }

    /** A custom activity has no tags line; the gradient shows in its place. */
    public ActivityHeaderModel customActivity(boolean customActivity) {
        this.showGradient = customActivity;
        return this;
    }

    /** Expanding the description is logged under the activity's key. */
    public ActivityHeaderModel activityKey(String activityKey) {
        // For example, activityKey "abc" gives the event "read_more_abc", and a null key gives
        // "read_more_null".
        this.analyticsEvent = "read_more_" + activityKey;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_legacy_activity_header;
    }

    @Override
    protected HeaderHolder createNewHolder(ViewParent parent) {
        return new HeaderHolder();
    }
}
